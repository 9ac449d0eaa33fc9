package com.sytario.framework.exception;

import com.norrono.smarthome.net.ErrorCode;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a code and a message: "NET_..." for network errors, the HTTP status
 * for an HTTP error, whose message is "HTTP <status> " as BaseRequestCallBack compares it.
 */
public class ExceptionParser {
    private String code;
    private String message;

    public ExceptionParser(Throwable e) {
        if (e instanceof HttpException) {
            code = String.valueOf(((HttpException) e).code());
            message = "HTTP " + code + " ";
        } else if (e instanceof IOException) {
            code = ErrorCode.NET_UNKNOWN + e.getClass().getSimpleName();
            message = e.getMessage();
        } else {
            code = "";
            message = e.getMessage();
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
