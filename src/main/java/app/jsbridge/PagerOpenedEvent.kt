package app.jsbridge

/** Event posted on EventBus when a page opens the time package or electricity page. */
class PagerOpenedEvent
