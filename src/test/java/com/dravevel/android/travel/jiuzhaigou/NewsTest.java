/*
 * Covers the news list and the featured-route list with their article screens: search, the no-data
 * tip, paging to page two, an empty second page, and a reused row view for a row without a cover.
 * The paging tests queue their answers with serverAnswers, a full page of ten and then NO_ROWS,
 * before the screen opens, and afterwards read the requests recorded in asked.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.dravevel.android.travel.jiuzhaigou.activity.detail.NewDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import z.com.basic.SpFile;

/** News and featured routes, with their article page. */
public class NewsTest extends AppCase {

    @Test
    public void newsListSearchesAndOpensTheArticle() {
        Activity news = openFromHome(R.id.main_news);
        assertEquals("旅游资讯", text(news, R.id.z_base_tv_title));
        PullToRefreshListView rows = (PullToRefreshListView) news.findViewById(R.id.refresh_list);
        waitFor("the news", () -> rows(rows) == 3);
        // The expected time is formatted from the same epoch value in the default time zone, so
        // the check holds wherever the tests run.
        String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1696118400000L));
        assertEquals(day + "  1268人查看", text(row(rows, 0), R.id.item_news_tv_time_and_views));
        // The third news row has no image, so its image view is gone.
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.item_news_img).getVisibility());

        ListTest.search(news, "门票");
        waitFor("the search", () -> rows(rows) == 1);
        clickRow(rows, 0);
        Activity article = follow();
        assertTrue(article instanceof NewDetailActivity);
        waitFor("the article", () -> text(article, R.id.tv_title).equals("九寨沟景区旺季门票预约须知"));
        // The article screen shows the time with a trailing separator, and the view count in a
        // field of its own.
        assertEquals(day + " |", text(article, R.id.tv_date));
        assertEquals("共查看1268次", text(article, R.id.tv_views));
        assertTrue(SpFile.getString("articleContent").contains("预约"));
        assertEquals("file:///android_asset/web/ArticleDetail.html",
                shadowOf((WebView) article.findViewById(R.id.webview_content)).getLastLoadedUrl());
    }

    @Test
    public void aNewsSearchWithNoResultShowsTheNoDataTip() {
        Activity news = openFromHome(R.id.main_news);
        PullToRefreshListView rows = (PullToRefreshListView) news.findViewById(R.id.refresh_list);
        waitFor("the news", () -> rows(rows) == 3);
        ListTest.search(news, "没有这条资讯");
        ViewAnimator animator = (ViewAnimator) news.findViewById(R.id.va_new_list);
        // Child 1 of the animator is the no-data page.
        waitFor("the no-data tip", () -> animator.getDisplayedChild() == 1);
    }

    @Test
    public void newsAskForPageTwoNextAndAnEmptyPageTwoKeepsTheirRows() throws Exception {
        // Ten rows fill a page, so the list goes on to ask for page two, and that page's empty
        // answer must leave the first page's rows in place.
        serverAnswers(200, page(10, "\"id\":%d,\"title\":\"资讯%d\",\"addtime\":1696118400000"), NO_ROWS);
        Activity news = openFromHome(R.id.main_news);
        nextPageIsEmpty((PullToRefreshListView) news.findViewById(R.id.refresh_list), 2);
        assertTrue(asked.stream().anyMatch(a -> a.endsWith("&page=2")));
    }

    @Test
    public void aRecycledRouteRowWithoutCoverShowsItsOwnTitleAndAnEmptyPageTwoKeepsTheRows() throws Exception {
        String routes = page(10, "\"cover\":\"upload/%d.jpg\",\"id\":%d,\"title\":\"线路%d\"");
        // Only row 0 loses its cover, so it is the one row without a picture.
        serverAnswers(200, routes.replace("\"cover\":\"upload/0.jpg\",", ""), NO_ROWS);
        Activity screen = openFromHome(R.id.main_traffic);
        PullToRefreshListView rows = (PullToRefreshListView) screen.findViewById(R.id.refresh_list);
        answered("list", 1);
        ListView listView = rows.getRefreshableView();
        // A view from another row is passed in as the recycled view, yet the title shown must be
        // the coverless row's own, 线路0.
        assertEquals("线路0", text(listView.getAdapter().getView(1, row(rows, 1), listView), R.id.tv_item_resource_name));
        nextPageIsEmpty(rows, 1);
    }

    @Test
    public void featuredRoutesOpenTheirArticle() {
        Activity routes = openFromHome(R.id.main_traffic);
        assertEquals("精彩线路", text(routes, R.id.z_base_tv_title));
        PullToRefreshListView rows = (PullToRefreshListView) routes.findViewById(R.id.refresh_list);
        waitFor("the routes", () -> rows(rows) == 2);
        assertEquals("九寨黄龙三日游", text(row(rows, 1), R.id.tv_item_resource_name));
        clickRow(rows, 1);
        Activity article = follow();
        assertEquals("九寨黄龙三日游", text(article, R.id.z_base_tv_title));
        waitFor("the article", () -> text(article, R.id.tv_views).equals("共查看1544次"));
    }
}
