/*
 * Covers the report-photo archive in DataCenterActivity. Reports are seeded into the user's
 * health_report table, and the activity lists them by createtime. A photo chosen through the album
 * dialog is uploaded and added as a new report. The picker itself never runs: its intent is
 * answered with PictureSelector.putIntentResult, after which the upload and the new report appear
 * in the store.
 */
package com.galnera.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.health.datacenter.DataCenterActivity;
import com.galnera.hykn.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** 档案中心: the report photos, and a photo picked from the album uploaded and listed. */
public class DataCenterTest extends AppTestBase {

    @Test
    public void thePhotosAreListedAndAPickedPhotoIsUploadedAndAdded() throws Exception {
        Store.User u = loggedIn();
        List<Map<String, Object>> reports = server.store.of(u, "health_report");
        Map<String, Object> old = new LinkedHashMap<>();
        // The seeded report's image lies under the stub server's uploads path.
        old.put("image", server.url() + "uploads/old.jpg");
        old.put("createtime", "2026-11-20 09:00:00");
        reports.add(old);
        // Camera and storage permissions are granted first, so the album button goes straight to
        // the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataCenterActivity a = start(DataCenterActivity.class);
        assertTrue(shows(a, "2026-11-20 09:00:00"));

        click(a, R.id.tv_right);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent picker = next(a);
        // A four-byte temporary file serves as both the path and the compress path, so whichever
        // one the activity uploads, the store receives those four bytes.
        File photo = File.createTempFile("report", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg");
        media.setCompressPath(photo.getPath());
        media.setFileName("report.jpg");
        media.setWidth(10);
        media.setHeight(10);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        settle();

        // The new report comes first in the list with its image under uploads/. The upload stored
        // under the name after that prefix holds exactly the four bytes.
        assertEquals(2, reports.size());
        String image = (String) reports.get(0).get("image");
        assertTrue(image.startsWith(server.url() + "uploads/"));
        assertEquals(4, server.store.uploads.get(image.substring((server.url() + "uploads/").length())).bytes.length);
        assertTrue(shows(a, (String) reports.get(0).get("createtime")));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        Store.User u = loggedIn();
        // Twelve reports against a first page of ten leave two for load-more.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("image", server.url() + "uploads/" + i + ".jpg");
            r.put("createtime", "2026-11-" + (10 + i) + " 09:00:00");
            server.store.of(u, "health_report").add(r);
        }
        DataCenterActivity a = start(DataCenterActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // The first load-more fails. A second of idle lets the footer finish, and the repeated
        // load-more then succeeds, bringing the count to 12.
        failNext("api/health/reportList");
        a.srl.autoLoadMore();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.srl.autoLoadMore();
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
