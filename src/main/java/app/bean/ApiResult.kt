package app.bean

/** The backend's answer: [code] "200" is success. */
class ApiResult<T> {
    var code: String = ""
    var msg: String = ""
    var data: T? = null
}
