/*
 * Drives the share screen under Robolectric. The screen is opened with a title, content, link,
 * item id, type and picture URL in its intent. A package with a send filter for images is
 * registered so the platform button's send intent can resolve. The test then checks the intent
 * that is sent and checks that the server's share count for scenery item 1 rises. Each count is
 * read through a share query, so every read adds a share, and the final wait allows for that.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.dravevel.android.travel.jiuzhaigou.activity.share.Share_Activity;

import org.json.JSONObject;
import org.junit.Test;

/** The share screen: each platform button hands the share on and reports it to the server. */
public class ShareTest extends AppCase {

    /**
     * The id "1" and type "scenery" here must match the id and type in shares()'s query, or the
     * count read would belong to another item.
     */
    private Share_Activity share() {
        Intent intent = new Intent(app, Share_Activity.class).putExtra("title", "五花海").putExtra("content", "九寨沟日则沟")
                .putExtra("linkUrl", "http://app.example/down").putExtra("id", "1").putExtra("type", "scenery")
                .putExtra("imageUrl", "http://203.0.113.10:8081/zxwcms/upload/scenery/1.jpg");
        return start(Share_Activity.class, intent);
    }

    private static int shares() throws Exception {
        // Reads the count field from the JSON reply to the share query for scenery item 1.
        return new JSONObject(askStub("method=share&type=scenery&id=1&sharetype=0")).getInt("count");
    }

    @Test
    public void aPlatformButtonHandsTheShareToItsAppAndReportsIt() throws Exception {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);

        Share_Activity screen = share();
        assertEquals("五花海", text(screen, R.id.tv_share_title));
        assertEquals("九寨沟日则沟", text(screen, R.id.tv_share_content));
        ImageView image = (ImageView) screen.findViewById(R.id.wiv_share_image);
        // Shares only after the image is no longer the launcher icon, that is, after the picture
        // from imageUrl has loaded.
        waitFor("the downloaded picture", () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        // Read before the click so the rise can be measured; this read's own share is already
        // inside before.
        int before = shares();
        screen.findViewById(R.id.btn_share_wechat).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // Title, content and link are joined by newlines.
        assertEquals("五花海\n九寨沟日则沟\nhttp://app.example/down", sent.getStringExtra(Intent.EXTRA_TEXT));
        int[] asked = {0};
        // Each look at the count is itself one more share.
        waitFor("the report", () -> {
            try {
                // Each check expects the click's report plus one share per read so far. With
                // before = 5, the first read expects 5+1+1 = 7. If the report has not landed, that
                // read returns 6, and the next check expects 8.
                return shares() == before + ++asked[0] + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
