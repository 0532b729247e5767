/*
 * Wraps one page of messages with a hasNextPage flag telling whether GetNotificationRequest should
 * ask for another page. Each ListBean holds an id, a numeric typeProperty, the text and the
 * creation time as a string.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 消息/告警列表（/api/pushMessageList.do），分页
 */
public class MyNotificationResponse implements Serializable {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class ListBean implements Serializable {
        private int id;
        private int typeProperty;
        private String content;
        private String createAt;

        public int getId() {
            return id;
        }

        public int getTypeProperty() {
            return typeProperty;
        }

        public String getContent() {
            return content;
        }

        public String getCreateAt() {
            return createAt;
        }
    }
}
