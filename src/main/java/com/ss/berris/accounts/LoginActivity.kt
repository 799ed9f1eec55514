/*
 * All sign-in work starts from the sign-in button. SignInService returns an account or null. A
 * Users query on platformId then chooses between the stored row and a new one. Both roads end in
 * signedIn, which stores the user, posts the event and closes the screen. A failure of the
 * service, the query or the save only shows a toast and leaves the screen open for another try.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import com.aris.launcher.sword.R
import com.ss.berris.profile.InvitationManager.Companion as invitationManager
import com.ss.berris.profile.UserInfoMapper.Companion as userInfoMapper
import com.ss.berris.saas.LCObject
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import signin.SignInService
import java.util.Locale

/**
 * Sign-in: the account is signed in with the sign-in service, found among the backend's Users or
 * added to them, kept on the device and announced with a UserLoginEvent.
 */
class LoginActivity : BaseActivity() {

    companion object {
        /** fromUser, flag and from tell why sign-in was asked for; the screen is the same. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, fromUser: Boolean = false, flag: Int = 0, from: Int = 0) {
            val intent = Intent(context, LoginActivity::class.java)
            // A context that is not an Activity has no task to start into, so Android needs the
            // new-task flag there; an Activity starts the screen in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.btn_sign_in).setOnClickListener {
            // The email and name fields are passed as typed. A null account means sign-in was
            // refused, and the backend is not queried.
            val account = SignInService.signIn(findViewById<EditText>(R.id.login_email).text.toString(),
                findViewById<EditText>(R.id.login_name).text.toString())
            if (account == null) {
                Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            SaasFactory.getQuery(this, "Users").equalTo("platformId", account.id).find(object : IFoundCallback {
                override fun found(list: MutableList<ISObject>?) {
                    // If several rows share the platformId, only the first is used. A null or
                    // empty list counts as a new user and leads to register.
                    val row = list?.firstOrNull()
                    // The !! throws if the mapper returns null for the row.
                    if (row != null) signedIn(userInfoMapper.toUserInfo(row)!!) else register(account)
                }

                override fun onFailed() = failed()
            })
        }
    }

    private fun register(account: SignInService.Account) {
        // The id starts null and profilePic starts empty. The language comes from the device
        // locale, and a fresh invitation code is generated for every new user.
        val user = UserInfo(null, account.id, account.email, account.name, "", 0, 0, null,
            invitationManager.generateInvitationCode(), Locale.getDefault().language)
        with(LCObject()) {
            setName("Users")
            put("platformId", user.platformId)
            put("platform", "Google")
            put("name", user.nickName)
            put("email", user.email)
            put("profile", user.profilePic)
            put("invitationCode", user.invitationCode)
            put("language", user.language)
            save(object : ISucceedCallback {
                override fun onSucceed(objectId: String) {
                    // The backend's objectId is set before signedIn, so the stored user always
                    // carries its row id.
                    user.id = objectId
                    signedIn(user)
                }

                override fun onFail(msg: String) = failed()
            })
        }
    }

    private fun failed() = Toast.makeText(this, R.string.failed, Toast.LENGTH_LONG).show()

    private fun signedIn(user: UserInfo) {
        // The user is stored before the login event is posted, and the screen finishes only after
        // both.
        UserManager(this).login(user)
        EventBus.getDefault().post(UserLoginEvent(user))
        finish()
    }
}
