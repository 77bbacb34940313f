package com.lorreno.photo.preview

/** One previewed item: the picture shown ([image]) and the video's address ([url], empty for a picture). */
class MediaInfo(val image: String?, val url: String?)
