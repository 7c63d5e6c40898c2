/*
 * Marker type with no members, implemented by the response data classes.
 */
package com.app.net;

public interface IResponseData {
}
