package app.push

/** The action interceptor registered for `…/android/AgreementConfirmFunction`; nothing in this code runs that action. */
class AgreementConfirmAction
