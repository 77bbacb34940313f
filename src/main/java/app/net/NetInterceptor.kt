package app.net

import okhttp3.Request
import okhttp3.Response

/**
 * 统一处理请求返回并处理请求错误信息
 */
interface NetInterceptor {

    /**
     * 请求发起之前统一处理
     */
    fun onRequest(request: Request): Request {
        //实现类去进行相应的修改操作
        return request
    }

    /**
     * 请求返回后统一处理
     */
    fun onResponse(response: Response): Response {
        //实现类去进行相应的修改操作
        return response
    }
}
