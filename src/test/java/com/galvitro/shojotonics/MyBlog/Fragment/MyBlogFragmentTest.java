/*
 * Robolectric tests of the blog screen reached from the signed-in home screen. They open the
 * article list and check its rows, open an article dialog and check its title, text, comments and
 * picture loading, and cover a failed request. Each test starts from signedIn, clicks the blog
 * entry, and then waits through rows or waitFor, because storefront responses arrive on worker
 * threads and only reach the views once the main looper is idled. The StorefrontTestSupport rule
 * gives each test fresh shop data, so the titles and counts asserted here come from that data.
 */
package com.galvitro.shojotonics.MyBlog.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.assertListIndentedWithinTheScreen;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The blog: its articles, and an article with its picture, text and comments. */
@RunWith(RobolectricTestRunner.class)
public class MyBlogFragmentTest {
    /**
     * The rule starts the local storefront server and resets Picasso, the clock and the app flags
     * before each test, and it stops the server afterwards. It has to be a field so that the
     * failure test can call stopServer on it.
     */
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void articlesOpenWithAuthorPictureTextAndComments() {
        HomeActivity home = signedIn();
        click(home, R.id.blogTv_ids);
        // "Meet the Team" has no picture
        RecyclerView articles = rows(home, R.id.myBlogRecycler_ids, 3);
        assertEquals("More Posts", text(home, R.id.toolBarTitleTvBack_ids));
        // Title and author are joined so that one assertion checks both fields of the first row.
        assertEquals("Five Morning Tonics by Hana Mori", text(articles.getChildAt(0), R.id.titleTv_ids) + " by " + text(articles.getChildAt(0), R.id.authorTv_ids));

        // Clicking a row opens the article as a Dialog, so the test reads it from ShadowDialog
        // rather than from the activity's views.
        articles.getChildAt(0).performClick();
        Dialog article = ShadowDialog.getLatestDialog();
        // The first article is expected to have exactly two comments.
        RecyclerView comments = rows(article, R.id.articleCommentRecycler_ids, 2);
        assertEquals("Five Morning Tonics by Hana Mori", text(article, R.id.blogTitleTv_ids) + " by " + text(article, R.id.authorTv_ids));
        // Only the opening sentence of the body is pinned, so the rest of the text can change
        // without breaking the test.
        assertTrue(text(article, R.id.blogDescriptionTv_ids).startsWith("Start the day with ginger, turmeric or matcha."));
        assertEquals("Ken: The ginger one is my favourite!", text(comments.getChildAt(0), R.id.authorTv_ids) + ": " + text(comments.getChildAt(0), R.id.commentTv_ids));
        // Picasso delivers a loaded picture after a delay on the SystemClock, which the test moves on
        View loading = article.findViewById(R.id.progress_ids);
        // Each round idles the main looper inside waitFor and moves the clock on by 100 ms, so a
        // delivery scheduled later on the SystemClock eventually runs and hides the progress view.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return !loading.isShown();
        });
    }

    @Test
    public void aFailedRequestHidesTheProgressAndSaysWhy() {
        HomeActivity home = signedIn();
        // The server is stopped before the click, so the blog request fails instead of returning
        // articles.
        storefront.stopServer();
        click(home, R.id.blogTv_ids);
        // The test polls because the failure callback comes from a worker thread and only posts
        // the toast to the main looper.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Any non-empty message passes, so the exact wording of the error is not pinned.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // The list's progress view must also be hidden after a failure, not left spinning.
        assertFalse(find(home, R.id.dataProgress_ids).isShown());
    }

    @Test
    public void anArticleListIsIndentedWithinTheScreen() {
        HomeActivity home = signedIn();
        click(home, R.id.blogTv_ids);
        // Row 1 is the second article, "Why Elderberry in Winter", whose body holds the list
        // checked below.
        rows(home, R.id.myBlogRecycler_ids, 3).getChildAt(1).performClick();
        Dialog article = ShadowDialog.getLatestDialog();
        // The test waits for the title instead of reading it at once, because the dialog's content
        // may still be arriving.
        waitFor(() -> text(article, R.id.blogTitleTv_ids).equals("Why Elderberry in Winter"));
        TextView body = article.findViewById(R.id.blogDescriptionTv_ids);
        assertListIndentedWithinTheScreen(body, 2);
    }

    @Test
    public void anArticleWithoutAPictureOpens() {
        HomeActivity home = signedIn();
        click(home, R.id.blogTv_ids);
        RecyclerView articles = rows(home, R.id.myBlogRecycler_ids, 3);
        // Row 2 may lie below the visible area, so the list is scrolled first. The test then waits
        // until a view holder is bound, because findViewHolderForAdapterPosition returns null for
        // an unbound position.
        articles.scrollToPosition(2);
        waitFor(() -> articles.findViewHolderForAdapterPosition(2) != null);
        articles.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog article = ShadowDialog.getLatestDialog();
        // Seeing the right title is the whole check: an article with no picture must still open
        // and fill in.
        waitFor(() -> text(article, R.id.blogTitleTv_ids).equals("Meet the Team"));
    }
}
