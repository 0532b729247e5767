/*
 * Wraps one page of door cards with a hasNextPage flag. Each ListBean holds a card's alias and
 * activation time, plus a selection flag that is the only mutable state among these response
 * classes.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 门卡列表（/api/cardInfoApiList.do），分页
 */
public class DoorCardResponse implements Serializable {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * isSelected 只在客户端使用
     */
    public static class ListBean implements Serializable {
        private String activationTime;
        private String cardAlias;
        /**
         * Unlike the other fields it has a setter, so it can change after parsing. It starts as
         * false unless the payload sets it.
         */
        private boolean isSelected;

        public String getActivationTime() {
            return activationTime;
        }

        public String getCardAlias() {
            return cardAlias;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
