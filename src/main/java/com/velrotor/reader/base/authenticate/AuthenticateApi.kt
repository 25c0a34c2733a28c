/*
 * Retrofit interface for the two form posts of the login flow; each call suspends until the
 * server's reply is converted into its response type.
 */
package com.velrotor.reader.base.authenticate

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Authenticate endpoints of the content server. [extra] is the relative endpoint with its query,
 * e.g. "validate_user.php?extra=...", resolved against the base URL; the user's values are sent as
 * form fields, and null ones are left out.
 */
interface AuthenticateApi {

    @FormUrlEncoded
    @POST
    suspend fun authenticate(
        @Url extra: String,
        @Field("customer") customer: String?,
        @Field("catalog") catalog: Int?,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("subscription_number") subscriptionNumber: String?,
        @Field("voucher") voucher: String?,
        @Field("device_id") deviceId: String?
    ): AuthenticateResponse

    /**
     * Unlike authenticate, customer is non-null here and there is no catalog field: the user as a
     * whole is checked, not one catalog.
     */
    @FormUrlEncoded
    @POST
    suspend fun validateUser(
        @Url extra: String,
        @Field("customer") customer: String,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("subscription_number") subscriptionNumber: String?,
        @Field("voucher") voucher: String?,
        @Field("device_id") deviceId: String?
    ): ValidateUserResponse

    companion object {
        const val AUTHENTICATE = "authenticate.php"
        const val VALIDATE_USER = "validate_user.php"
    }
}
