package net.belnora.estate.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import java.util.Arrays;

import net.belnora.estate.R;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.suggest.activity.NewSuggestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The complaint form, which nothing in the app starts (reached through its manifest entry). It asks for
 * the storage, camera and recording permissions first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSuggestTest {
    @Test
    public void refusedPermissionsShowTheCodesMessage() throws Exception {
        NewSuggestActivity form = Desk.start(NewSuggestActivity.class, Desk.intent(NewSuggestActivity.class));

        assertEquals("新建投诉建议", ((TextView) form.findViewById(R.id.tv_title_middle)).getText().toString());
        // The system's permission dialog: every permission refused (once, so it may be asked again).
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        for (String permission : asked.requestedPermissions) {
            shadowOf(form.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        assertTrue(Desk.toasted("请打开存储、拍照、录音权限"));
    }
}
