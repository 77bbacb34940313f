package app.model

/** The STS answer of upf/file/oss/sts: credentials, the object store's host, the bucket and the key folder. */
class UploadConfig {
    var accessKeyId: String = ""
    var accessKeySecret: String = ""
    var securityToken: String = ""
    var host: String = ""
    var bucketName: String = ""
    var dir: String = ""
}
