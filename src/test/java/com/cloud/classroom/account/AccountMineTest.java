/*
 * Edits the logged-in user's own data through the profile screen and the screens its rows open,
 * checking a toast or the stored user module after each save. A new photo goes through album pick,
 * crop, the upload service and the profile refresh service, each service run explicitly with
 * runStartedServices. One test recreates the profile screen while the uploaded photo is being
 * saved.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cloud.classroom.EditUserInforActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.phone.service.UpdateUserInfomationService;
import com.cloud.classroom.upload.UpLoadFileService;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's own data: name, sex and photo, password, and binding parents and children. */
@RunWith(RobolectricTestRunner.class)
public class AccountMineTest extends AccountTestSupport {

    @Test
    public void editNameSexAndPhoto() throws Exception {
        // The 昵称 row opens a text screen; saving finishes it and stores the text as the user's
        // English name.
        EditUserInforActivity info = (EditUserInforActivity) userInfo("student1");
        Activity name = openText(info, "昵称");
        type(name, R.id.user_info_edittext, "Lily");
        clickText(name, "保存");
        waitFor("name saved", () -> name.isFinishing());
        assertEquals("Lily", UserAccountManage.getUserModule(name).getUserEngName());

        click(info, R.id.user_sex_view);
        String sex = "女";
        clickText(popup(), sex);
        // The chosen sex is saved later, so the test waits for the stored value to match.
        waitFor("sex saved", () -> sex.equals(UserAccountManage.getUserModule(info).getUserSex()));

        // The photo: picked from the album, cropped, uploaded; the profile then shows the saved address.
        pickAndCropPhoto(info);
        // runStartedServices returns how many services it ran, so each wait ends once at least one
        // upload, then one refresh, has run.
        waitFor("the photo is uploaded", () -> runStartedServices(UpLoadFileService.class) > 0);
        waitFor("the profile is read again", () -> runStartedServices(UpdateUserInfomationService.class) > 0);
        // A new mine tab reads the stored profile; a Glide drawable in the photo view means the
        // photo from the saved address was loaded.
        ImageView photo = (ImageView) mineTabAs("student1").findViewById(R.id.user_photo); // logged in again
        waitFor("the mine tab shows the saved photo", () -> photo.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void studentNumberMustHave19Digits() {
        Activity number = openText(userInfo("student2"), "学籍号");
        // 1234 5678 has only eight digits and a space, so it is rejected; exactly nineteen digits
        // are saved as the xjh value.
        type(number, R.id.user_info_edittext, "1234 5678");
        clickText(number, "保存");
        waitForToast("必须是19位");
        type(number, R.id.user_info_edittext, "1234567890123456789");
        clickText(number, "保存");
        waitFor("saved", () -> number.isFinishing());
        assertEquals("1234567890123456789", UserAccountManage.getUserModule(number).getXjh());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        Activity password = openText(userInfo("teacher2"), "修改密码");
        // 999999 is not teacher2's old password, so the change is refused; with 123456 it succeeds
        // and the screen finishes.
        type(password, R.id.login_old_passwrod, "999999");
        type(password, R.id.login_new_passwrod, "654321");
        type(password, R.id.login_confirm_passwrod, "654321");
        click(password, R.id.login_change_password);
        waitForToast("原密码不正确");
        type(password, R.id.login_old_passwrod, "123456");
        click(password, R.id.login_change_password);
        waitForToast("密码修改成功");
        assertTrue(password.isFinishing());
    }

    @Test
    public void parentBindsAStudent() {
        Activity bind = openText(userInfo("parent2"), "亲子绑定");
        click(bind, R.id.show_relation_layout);
        type(bind, R.id.bind_account, "student2");
        // A wrong child password gives the error toast first; with the right one the binding
        // succeeds and the list shows one child.
        type(bind, R.id.bind_passwrod, "000000");
        type(bind, R.id.bind_relation, "母亲");
        click(bind, R.id.bind_relation_commit);
        waitForToast("账号或密码错误");
        type(bind, R.id.bind_passwrod, "123456");
        click(bind, R.id.bind_relation_commit);
        waitForToast("绑定成功");
        ListView students = (ListView) bind.findViewById(R.id.bind_relation_list);
        waitFor("the child is listed", () -> students.getAdapter() != null && students.getAdapter().getCount() == 1);
    }

    @Test
    public void studentBindsAPhoneAndAParent() {
        Activity info = userInfo("student3");
        Activity phone = openText(info, "13800000013(未验证)"); // the number covers its row
        // An unverified number counts as not bound, so the unbound message shows.
        assertTrue(screenText(phone).contains("尚未绑定手机号码"));
        click(phone, R.id.unbind_phone);
        type(phone, R.id.phone, "13800000011");
        click(phone, R.id.commitAccessCode);
        waitForToast("短信验证码不能为空");
        click(phone, R.id.getAccessCode);
        // 13800000011 is already in use, so the code request is refused and another number is
        // tried.
        waitForToast("该手机号码已被使用");
        type(phone, R.id.phone, "13900000055");
        click(phone, R.id.getAccessCode);
        waitForToast("短信发送成功，请注意查收");
        type(phone, R.id.accessCode, server.smsCodeSentTo("13900000055"));
        click(phone, R.id.commitAccessCode);
        waitForToast("绑定手机成功");
        // After binding, the mobile status stored for the user is 1.
        assertEquals("1", UserAccountManage.getUserModule(phone).getMobileStatus());

        Activity bind = openText(info, "绑定关系");
        clickText(bind, "添加绑定");
        type(bind, R.id.bind_account, "parent2");
        type(bind, R.id.bind_passwrod, "123456");
        type(bind, R.id.bind_relation, "母亲");
        click(bind, R.id.bind_relation_commit);
        waitForToast("绑定成功");
        // The bound parent2 shows in the list under the name 刘妈妈.
        waitFor("the parent is listed", () -> screenText(bind).contains("刘妈妈"));
    }

    /**
     * It has no assertion: it passes if nothing throws while the screen is recreated and the
     * server's answer arrives.
     */
    @Test
    public void turningThePhoneWhileThePhotoIsSavedKeepsTheApp() throws Exception {
        EditUserInforActivity info = (EditUserInforActivity) userInfo("student2");
        pickAndCropPhoto(info);
        runStartedServices(UpLoadFileService.class);
        // The upload's end is seen as an upload_finish_action broadcast in the broadcasts the
        // application has sent.
        waitFor("the photo is uploaded", () -> shadowOf(info.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "upload_finish_action".equals(sent.getAction())));
        info.recreate(); // the phone is turned while the uploaded photo is set as the user's
        idle(10); // the server's answer comes back
    }

    /** The user's photo pressed, a picture picked from the album and cropped. */
    private static void pickAndCropPhoto(Activity info) throws Exception {
        // Pressing the photo opens a dialog; its album item starts a picker, which pickPicture
        // answers with a 400 by 300 picture.
        click(info, R.id.user_photo);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取");
        pickPicture(info, picture(400, 300));
        // The picker's result opens the crop screen; once cropping finishes it, returnResult hands
        // its result back to the profile screen.
        Activity crop = openNext(info);
        clickText(crop, "裁剪");
        waitFor("cropped", crop::isFinishing);
        returnResult(crop, info);
    }
}
