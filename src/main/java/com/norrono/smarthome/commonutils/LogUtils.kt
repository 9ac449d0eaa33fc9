/*
 * Wraps the Logger library so that every call first checks the IS_PRINT_LOG flag; since that flag
 * is a val set to true, output can be switched off only by changing the source. Overloads without
 * a tag log under the fixed tag "TAG".
 */
package com.norrono.smarthome.commonutils

import com.orhanobut.logger.Logger

/**
 * 此类用于统一管理日志输出,可以设置日志输出的开关
 */
object  LogUtils {
    /**
     * 控制日志输出的变量
     */
    val IS_PRINT_LOG = true

    private var TAG = "TAG"
    fun v(tag: String, message: String) {
        if (IS_PRINT_LOG) Logger.t(tag).v(message)
    }

    fun v(message: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).v(message)
    }

    fun d(tag: String, message: Any) {
        if (IS_PRINT_LOG) Logger.t(tag).d(message)
    }

    /**
     * Unlike the other tag-less overloads this skips t(TAG), so Logger's own default tag is used,
     * and any object may be passed.
     */
    fun d(message: Any) {
        if (IS_PRINT_LOG) Logger.d(message)
    }

    fun i(tag: String, message: String) {
        if (IS_PRINT_LOG) Logger.t(tag).i(message)
    }

    fun i(message: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).i(message)
    }

    fun w(tag: String, message: String) {
        if (IS_PRINT_LOG) Logger.t(tag).w(message)
    }

    fun w(message: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).w(message)
    }

    fun json(tag: String, json: String) {
        if (IS_PRINT_LOG) Logger.t(tag).json(json)
    }

    fun json(json: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).json(json)
    }
    fun e(tag: String, message: String) {
        if (IS_PRINT_LOG) Logger.t(tag).e(message)
    }

    fun e(message: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).e(message)
    }

    /**
     * Also logs without a tag, passing the exception along with the message.
     */
    fun e(e: Exception, message: String) {
        if (IS_PRINT_LOG) Logger.e(e, message)
    }

    fun w(tag: String, msg: String, tr: Throwable): Int {
        if (IS_PRINT_LOG) {
            Logger.e(tag, msg)
        }
        throw RuntimeException("Stub!")
    }

    fun xml(xml: String) {
        if (IS_PRINT_LOG) Logger.t(TAG).xml(xml)
    }
    fun xml(tag: String, xml: String) {
        if (IS_PRINT_LOG) Logger.t(tag).xml(xml)
    }

}
