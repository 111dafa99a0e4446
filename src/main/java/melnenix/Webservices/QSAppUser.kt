package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

data class QSAppUser(@Expose() @SerializedName("email") var email: String, @Expose() @SerializedName("first_name") var firstName: String, @Expose() @SerializedName("last_name") var lastName: String, @Expose() @SerializedName("social_id") var socialId: String) : GenericApiResponse() {


    // The stored value is never read; the getter always builds the name from its parts.
    var fullName: String = ""
        get() = firstName + " " + lastName

}
