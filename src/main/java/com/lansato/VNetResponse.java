/*
 * Callback for NetworkCalls.execute: loader() supplies the progress container, output() receives
 * the response body.
 */
package com.lansato;

import android.view.View;

import java.util.Map;

public abstract class VNetResponse
{
    public View loader()
    {
        return null;
    }

    public void request(Map<String, String> params, Map<String, String> headers)
    {

    }

    public abstract void output(String body);
}
