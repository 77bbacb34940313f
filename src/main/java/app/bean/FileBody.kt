package app.bean

/** Body of upf/file/oss/files: the bucket and the uploaded object keys, comma-joined. */
class FileBody(val bucketEnum: String, val fileNames: String)
