/*
 * Builds the Google sign-in client and the cloud Authentication object. The stored authentication
 * method in shared preferences chooses which credentials provider Authentication wraps. The global
 * database host also comes from preferences, with a fixed fallback. Authentication is unscoped, so
 * every injection re-reads both preferences and reflects the current sign-in choice.
 */
package dssl.client.di.modules

import android.content.Context
import android.content.SharedPreferences

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import dagger.Module
import dagger.Provides

import dssl.client.auth.Authentication
import dssl.client.auth.CredentialsProvider
import dssl.client.auth.GoogleSilentCredentialsProvider
import dssl.client.auth.SimpleCredentialsProvider
import dssl.client.restful.Cloud
import dssl.client.restful.Cloud.AuthenticationMethod.EMAIL
import dssl.client.restful.Cloud.AuthenticationMethod.GOOGLE
import dssl.client.restful.Cloud.AuthenticationMethod.NONE
import dssl.client.restful.Cloud.AuthenticationMethod.UNKNOWN

import javax.inject.Named
import javax.inject.Singleton

@Module
class AuthModule {

  /**
   * One client per component. It requests an ID token for the web client ID, together with the
   * email and profile.
   */
  @Provides
  @Singleton
  fun provideGoogleAuthClient(
    context: Context,
  ): GoogleSignInClient {
    val gso = GoogleSignInOptions
      .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestIdToken(WEB_CLIENT_ID) //Client id web application
      .requestEmail()
      .requestProfile()
      .build()

    return GoogleSignIn.getClient(context, gso)
  }

  @Provides
  fun provideAuthenticator(
    context: Context,
    sharedPref: SharedPreferences,
    @Named("locale") language: String,
  ): Authentication {
    // A missing key yields the UNKNOWN name.
    val authType = sharedPref.getString(
      "preference_key_cloud_auth_type",
      Cloud.AuthenticationMethod.UNKNOWN.toString(),
    )!!
    // valueOf throws IllegalArgumentException if the stored text is not the exact name of an
    // AuthenticationMethod constant.
    val type = Cloud.AuthenticationMethod.valueOf(authType)

    // takeUnless turns an empty stored value into null as well, so both "" and a missing key fall
    // back to the built-in host.
    val globaldb = sharedPref.getString("preference_key_cloud_globaldb", null)
      .takeUnless { it.isNullOrEmpty() }
      ?: "globaldb.cloud.example"

    // GOOGLE gets a silent Google provider that uses the locale string. UNKNOWN and EMAIL share
    // the provider that reads credentials from the same preferences, so a user who never chose a
    // method is handled like email sign-in.
    val credentialsProvider: CredentialsProvider = when (type) {
      GOOGLE -> GoogleSilentCredentialsProvider(
        context = context,
        locale = language,
      )

      UNKNOWN,
      EMAIL,
        -> SimpleCredentialsProvider(sharedPref)

      NONE -> TODO()
    }

    return Authentication(credentialsProvider, globaldb)
  }

  private companion object {
    const val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
  }
}
