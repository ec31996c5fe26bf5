package com.telnelia.doctor.modules.myinfor;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.modules.myinfor.bean.DoctorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InfoMaintainActivityTest extends MyTab {

    /**
     * The job-title wheel gets a label only once the job titles have arrived; until then saving is
     * refused, as the test below shows.
     */
    InfoMaintainActivity profile(MainActivity main) throws Exception {
        click(main, R.id.tv_info);
        final InfoMaintainActivity info = next(main, InfoMaintainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CycleWheelView) info.findViewById(R.id.base)).getSelectLabel().length() > 0;
            }
        });
        return info;
    }

    /**
     * The row opens an edit dialog whose positive button applies the text.
     */
    static void edit(InfoMaintainActivity info, int row, String text) {
        click(info, row);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText(text);
        confirm();
    }

    /** Saves the profile and waits until the 我的 tab has reloaded the doctor. */
    void save(InfoMaintainActivity info) throws Exception {
        click(info, R.id.save);
        waitForToast("保存成功！");
        assertTrue(info.isFinishing());
        // The dialog on screen after saving is the 我的 tab's loading dialog. Waiting for it to
        // close keeps the next profile from opening on stale data.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }

    @Test
    public void editsJobTitleSpecialityAndIntroduction() throws Exception {
        MainActivity main = myTab();
        InfoMaintainActivity info = profile(main);
        assertEquals("主任医师", text(info, R.id.position_name));
        assertEquals(View.GONE, info.findViewById(R.id.parent_scroll).getVisibility());
        click(info, R.id.lin_position);
        assertEquals(View.VISIBLE, info.findViewById(R.id.parent_scroll).getVisibility());
        CycleWheelView wheel = (CycleWheelView) info.findViewById(R.id.base);
        // This position must select 主治医师, which is checked after 完成.
        wheel.performItemClick(null, 1 + 2, 0);
        click(info, R.id.complete);
        assertEquals("主治医师", text(info, R.id.position_name));
        assertEquals(View.GONE, info.findViewById(R.id.parent_scroll).getVisibility());

        // Blank input is refused with a toast, and the old speciality stays.
        edit(info, R.id.lin_skilled, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(text(info, R.id.skilled_name).startsWith("肝癌的手术"));
        edit(info, R.id.lin_skilled, "肝癌靶向治疗");
        edit(info, R.id.ll_intro, "肝胆外科主任。");
        save(info);

        // Reopening reads the saved values back from the reloaded doctor, not from the closed
        // screen.
        InfoMaintainActivity again = profile(main);
        assertEquals("主治医师", text(again, R.id.position_name));
        assertEquals("肝癌靶向治疗", text(again, R.id.skilled_name));
        assertEquals("肝胆外科主任。", text(again, R.id.intro_name));
    }

    @Test
    public void savingBeforeTheJobTitlesArriveAsksForOne() throws Exception {
        MainActivity main = myTab();
        // All of this runs before any response is delivered, so the job titles are still empty
        // when 保存 is tapped.
        synchronized (server) { // the job titles have not arrived
            click(main, R.id.tv_info);
            InfoMaintainActivity info = next(main, InfoMaintainActivity.class);
            click(info, R.id.save);
            assertEquals("请选择职称", ShadowToast.getTextOfLatestToast());
            assertFalse(info.isFinishing());
        }
    }

    /** Puts an image in the device's pictures folder, taps the avatar and picks "打开相册". */
    byte[] pickAvatar(InfoMaintainActivity info) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File image = new File(dir, "avatar.png");
        // Writes a small fixed image, then reads it back below, so the comparison uses exactly the
        // bytes on disk.
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        click(info, R.id.act_info_myhead);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册").performClick();
        return Files.readAllBytes(image.toPath());
    }

    /**
     * Depth-first search for the first Button with exactly this text; null when there is none.
     */
    static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void uploadsThePickedAvatarAndSavesItWithTheProfile() throws Exception {
        MainActivity main = myTab();
        InfoMaintainActivity info = profile(main);
        byte[] image = pickAvatar(info);
        waitForToast("头像上传成功");
        save(info);

        click(main, R.id.tv_info);
        // The photo path stored with the profile is read from the extra the next profile screen
        // was started with.
        String photo = ((DoctorInfo) next(main, InfoMaintainActivity.class).getIntent().getSerializableExtra("infos")).getPhoto();
        assertTrue(photo.startsWith("photo/") && photo.endsWith("avatar.png"));
        try (InputStream in = new URL(server.url() + "ufile/" + photo).openStream()) {
            // One byte larger than the image, so any extra byte from the server makes the arrays
            // differ. The loop ends at end of stream (-1) or once the buffer is full (read of 0
            // bytes).
            byte[] stored = new byte[image.length + 1];
            int n = 0;
            for (int r; (r = in.read(stored, n, stored.length - n)) > 0; ) {
                n += r;
            }
            assertTrue(Arrays.equals(image, Arrays.copyOf(stored, n)));
        }
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        InfoMaintainActivity info = profile(myTab());
        // Sends the upload to a local port expected to refuse connections. It is set before the
        // pick so it is in effect when the upload starts.
        System.setProperty("ufile.url", "http://127.0.0.1:1/ufile/");
        pickAvatar(info);
        waitForToast("头像上传失败");
    }
}
