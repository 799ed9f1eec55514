/*
 * Dialog in which a user sets a profile picture and a nickname, in one of two layouts chosen by
 * layoutVariant. In the regular layout the user taps the picture to choose an image and types a
 * name, and the go button saves only when both are non-empty. In the name-card layout the first
 * press of go picks a picture and later presses close the dialog, and the profile is saved when
 * the dialog is dismissed after a picture was chosen. pickProfileImage asks for storage
 * permission, starts the picker through the activity and stores the chosen path. saveProfile
 * merges the existing user's fields with the dialog's name and picture.
 */
package com.ss.berris.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aris.launcher.sword.R;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.ss.berris.saas.LCObject;
import com.ss.common.WrapImageLoader;
import com.ss.common.base.BaseActivity;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileDialog extends Dialog {
    private final BaseActivity activity;
    private final UserInfo user;
    /**
     * The value 3, together with an existing user, selects the share wording in the regular
     * layout.
     */
    private final int source;
    /**
     * The value 1 selects the name-card layout; any other value selects the regular one.
     */
    private final int layoutVariant;
    private final UserManager userManager;
    /**
     * Set only after an image is actually chosen in the name-card layout. It switches the go
     * button from picking to closing and enables saving on dismiss.
     */
    private boolean confirmed;
    /**
     * Seeded from the existing user in show(), then replaced by the local path of a newly picked
     * image.
     */
    private String profilePicUrl;
    private String nickname;

    public ProfileDialog(BaseActivity activity, UserInfo user, int source, int layoutVariant) {
        super(activity, R.style.MGDialog);
        this.activity = activity;
        this.user = user;
        this.source = source;
        this.layoutVariant = layoutVariant;
        // isNameCardLayout reads layoutVariant, so the field assignment above must stay before
        // this call.
        setContentView(isNameCardLayout() ? R.layout.dialog_set_profile_with_name_card : R.layout.dialog_set_profile);
        this.userManager = new UserManager(this.activity);
    }

    // Asks for storage access, lets the user pick an image and shows it in imageView
    private final void pickProfileImage(final ImageView imageView, final Function0<Unit> onPicked) {
        this.activity.requestPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new BaseActivity.PermissionCallback() {
            @Override
            public final void onPermissionResult(boolean granted, boolean flag) {
                // If permission is denied, nothing is picked and onPicked never runs.
                if (granted) {
                    ImagePicker picker = new ImagePicker(getActivity());
                    picker.setImagePickerCallback(new ImagePickerCallback() {
                        @Override
                        public void onError(String message) {
                        }

                        @Override
                        public void onImagesChosen(List<ChosenImage> list) {
                            // Only the first chosen image is used; an empty or null list changes
                            // nothing.
                            if (list != null && !list.isEmpty()) {
                                String path = list.get(0).getOriginalPath();
                                setProfilePicUrl(path);
                                WrapImageLoader.getInstance().displayImage(path, imageView);
                                // Runs only after a real choice, so the name-card button turns
                                // into "share" only once a picture exists.
                                onPicked.invoke();
                            }
                        }
                    });
                    // Only the original file path is used, so metadata and thumbnails are switched
                    // off.
                    picker.shouldGenerateMetadata(false);
                    picker.shouldGenerateThumbnails(false);
                    // The activity's result goes to PickerResultListener, which submits it to this
                    // picker, and that leads to onImagesChosen above.
                    getActivity().startForResult(picker.getPickImageIntent(), new PickerResultListener(picker));
                }
            }
        });
    }

    private final void uploadProfile(UserInfo user) {
        LCObject profile = new LCObject();
        profile.setName("Users");
        profile.put("platformId", user.platformId);
        // The platform is always written as "Google", whatever the user's platformId.
        profile.put("platform", "Google");
        profile.put("name", user.nickName);
        profile.put("email", user.email);
        profile.put("invitationCode", user.invitationCode);
        profile.put("profile", user.profilePic);
        // The upload result is not acted on, because ProfileSaveCallback has empty handlers.
        profile.save(new ProfileSaveCallback());
    }

    private final boolean isNameCardLayout() {
        return this.layoutVariant == 1;
    }

    // Logs in a new user or updates the existing one with the chosen name and picture
    private final void saveProfile() {
        // With no existing user the id falls back to UserInfo.DEFAULT_PLATFORM_ID and the email to
        // "". Name and picture always come from the dialog's fields.
        String str = (this.user == null || (str = this.user.id) == null) ? UserInfo.DEFAULT_PLATFORM_ID : str;
        UserInfo userInfo = new UserInfo(str, (this.user == null || (str = this.user.email) == null) ? "" : str, this.nickname, this.profilePicUrl);
        // An existing user keeps their invitation code; otherwise a time-based one is made.
        String invitationCode = (this.user == null || (str = this.user.invitationCode) == null) ? InvitationManager.Companion.generateInvitationCode() : str;
        userInfo.invitationCode = invitationCode;
        UserInfo user5 = this.user;
        boolean isVIPPremium = false;
        // The premium and VIP flags are copied over so that editing a profile does not reset them;
        // a new user starts with both false.
        userInfo.isPremium = user5 != null ? user5.isPremium : false;
        UserInfo user6 = this.user;
        if (user6 != null) {
            isVIPPremium = user6.isVIPPremium;
        }
        userInfo.isVIPPremium = isVIPPremium;
        // A new user is logged in locally and also uploaded to the "Users" table. An existing user
        // only goes through updateProfile, with no upload from here.
        if (this.user == null) {
            userInfo.invitationCode = InvitationManager.Companion.generateInvitationCode();
            this.userManager.login(userInfo, 3);
            uploadProfile(userInfo);
            return;
        }
        this.userManager.updateProfile(userInfo);
    }

    public final String getProfilePicUrl() {
        return this.profilePicUrl;
    }

    public final void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    @Override // android.app.Dialog
    public void show() {
        int messageRes;
        super.show();
        // Seeding from the existing user lets them press go without picking a new image, because
        // profilePicUrl is already filled.
        if (this.user != null) {
            this.profilePicUrl = this.user.profilePic;
            this.nickname = this.user.nickName;
        }
        if (!isNameCardLayout()) {
            TextView messageTv = (TextView) findViewById(R.id.set_profile_message);
            // Share wording needs both source 3 and an existing user; every other case gets the
            // regular message.
            if (this.source != 3 || this.user == null) {
                messageRes = R.string.set_profile_message_regular;
            } else {
                messageRes = R.string.set_profile_message_share;
            }
            messageTv.setText(messageRes);
            final ImageView profile = (ImageView) findViewById(R.id.user_profile);
            TextView userNameTv = (TextView) findViewById(R.id.user_name_input);
            if (this.user != null) {
                WrapImageLoader.getInstance().displayImage(this.user.profilePic, R.drawable.agent_profile, profile);
                userNameTv.setText(this.user.nickName);
            }
            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    pickProfileImage(profile, NoOpAction.INSTANCE);
                }
            });
            findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The name is read from the input at press time, so a cleared field overrides
                    // the seeded nickname.
                    setNickname(((TextView) findViewById(R.id.user_name_input)).getText().toString());
                    // Both a picture and a name are required
                    String picUrl = getProfilePicUrl();
                    // Example: an existing user with a picture who clears the name gets the toast,
                    // and the dialog stays open without saving.
                    if (picUrl != null && picUrl.length() != 0) {
                        String name = getNickname();
                        if (name != null && name.length() != 0) {
                            saveProfile();
                            // In this layout no dismiss listener is set, so cancel closes the
                            // dialog without saving.
                            dismiss();
                            return;
                        }
                    }
                    Toast.makeText(getContext(), R.string.profile_not_set, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            ((ImageView) findViewById(R.id.profile)).setImageResource(R.drawable.agent_profile);
            // First press picks a picture and turns the button into "share", the next one closes
            findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // confirmed becomes true only inside the onPicked callback, so a denied
                    // permission or an empty choice leaves this button picking.
                    if (confirmed) {
                        dismiss();
                    } else {
                        pickProfileImage((ImageView) findViewById(R.id.profile), new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                confirmed = true;
                                ((TextView) findViewById(R.id.btn_go)).setText(R.string.share);
                                // Reselect appears only after the first pick; it passes
                                // NoOpAction, so later picks leave the button state as it is.
                                findViewById(R.id.btn_reselect).setVisibility(View.VISIBLE);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
            });
            findViewById(R.id.btn_reselect).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    pickProfileImage((ImageView) findViewById(R.id.profile), NoOpAction.INSTANCE);
                }
            });
            // Saving on dismiss means go, cancel or any other dismissal all save once a picture
            // was chosen. In this layout the name is only the one seeded from an existing user,
            // and stays null for a new user.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    if (confirmed) saveProfile();
                }
            });
        }
        // Cancel only dismisses. In the name-card layout that still triggers the save above when
        // confirmed is true.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }
}
