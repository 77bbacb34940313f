package app.user

/** Service of the user module, found through the router; gives the signed-in user's phone number. */
interface UserService {
    fun getPhone(): String?
}
