/*
 * Holds the settings and helpers for calling the print service: a lazily built Retrofit instance
 * with a plain OkHttp client and Gson conversion, plus the MD5 signature that requests carry.
 * Callers create service interfaces from retrofit and pass printSign(param, t) as the sign query
 * value, sending the same param and t alongside key.
 */
package com.gallero.xlabel.cloudprint

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Kuaidi100 {
    /** The print service's address; the system property xlabel.kuaidi100 points it elsewhere. */
    private val baseUrl = System.getProperty("xlabel.kuaidi100", "https://poll.kuaidi100.com")
    const val key = "YOUR_KEY"
    private const val secret = "YOUR_SECRET"
    private const val customer = "YOUR_CUSTOMER"
    private const val userId = "YOUR_USER_ID"

    /**
     * Built on first access and then reused, so every service created from it shares one client,
     * the base URL and Gson parsing.
     */
    val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
        // 日志拦截器（创建后未添加到客户端）
        val logger = HttpLoggingInterceptor { msg -> println(msg) }
        logger.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient()
            .newBuilder()
            .build()
        builder.client(client)
        builder.build()
    }

    /**
     * Signs param, then t, then key, then secret, joined in that order; for example, param "{}"
     * and t "1" sign the string "{}1" followed by key and secret.
     */
    fun printSign(param: String, t: String) = sign(param + t + key + secret)

    // MD5 签名，转为大写十六进制
    private fun sign(msg: String): String {
        // The result is always 32 characters, since MD5 yields 16 bytes and each byte becomes two
        // hex digits.
        return String(Hex.encodeHex(DigestUtils.md5(msg))).toUpperCase(Locale.ROOT)
    }

    /**
     * 不校验证书的信任管理器
     */
    private val trustManager: X509TrustManager = object : X509TrustManager {

        override fun checkClientTrusted(arg0: Array<X509Certificate>, arg1: String) {
        }

        override fun checkServerTrusted(arg0: Array<X509Certificate>, arg1: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    private fun getSSLContext(): SSLContext? {
        try {
            val ctx = SSLContext.getInstance("TLS")
            ctx.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            return ctx
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
        return null
    }
}
