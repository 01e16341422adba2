/*
 * Body-less carrier the dispatcher fills for method-0 requests.
 */
package com.common.net;

public class SimpleHttpRequest extends RequestBase {

    public SimpleHttpRequest(){

    }

}
