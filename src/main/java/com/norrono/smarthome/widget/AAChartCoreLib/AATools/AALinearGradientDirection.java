package com.norrono.smarthome.widget.AAChartCoreLib.AATools;

/** 线性梯度渐变色的渐变方向 */
public enum AALinearGradientDirection {
    /**
     * Each name gives the side or corner the gradient runs towards.
     */
    ToTop,          //渐变方向为自下而上变化
    ToBottom,       //渐变方向为自上而下变化
    ToLeft,         //渐变方向为自右向左变化
    ToRight,        //渐变方向为自左向右变化
    ToTopLeft,      //渐变方向为自右下至左上变化
    ToTopRight,     //渐变方向为自左下至右上变化
    ToBottomLeft,   //渐变方向为自右上至左下变化
    ToBottomRight   //渐变方向为自左上至右下变化
}
