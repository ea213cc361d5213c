package com.gallero.xlabel.cloudprint.model

/**
 * Every value is a string; null fields are optional, while siid is non-null and starts empty.
 */
data class Param(
    var orderId: String? = null,//订单号，客户自定义，唯一性
    var height: String? = null,//图片纸张大小格式（180*40） 格式：宽度*高度
    var width: String? = null,//图片纸张大小格式（180*40) 格式：宽度*高度 ps:宽度和高度单位：mm
    var copyNum: String? = null,//打印张数，默认1，非必填
    var startPage: String? = null,// 起始页（含）：PDF文件打印起始页（从1开始）；图片文件均从第1页开始打印
    var endPage: String? = null,//结束页（含）：PDF文件打印结束页；图片文件均从第1页开始打印
    var salt: String? = null,//加密随机字符串，非必填
    var siid: String = "",//设备IMEI号
    var callBackUrl: String? = null,// 状态通知的目标http地址，非必填
)
