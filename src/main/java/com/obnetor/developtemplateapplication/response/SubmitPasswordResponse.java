/*
 * Declares no fields or methods. It is an empty Serializable type with no data of its own.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

public class SubmitPasswordResponse implements Serializable {
}
