/*
 * Drives the real screens through AppDriver against the in-process server that app.server.store()
 * exposes. The setup places two PNG files in the public Pictures folder and registers them with
 * the device's media store, which is where the app's picker reads them. Tests log in through
 * LoginTest and reach screens by taps or by opening intents directly. They either seed albums
 * straight into the server store or build them with the createAlbum and upload helpers, and
 * compare uploaded files byte for byte through fetch. Album and post names carry System.nanoTime()
 * because one store serves every AppDriver, so data from other tests can remain.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.AlbumDataRet;
import com.dalvolor.api.model.dodocommunity.AlbumRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.activity.ChooseAlbumActivity;
import com.dalvolor.community.activity.CreateAlbumActivity;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.PhotoListActivity;
import com.dalvolor.community.activity.SpaceAlbumListActivity;
import com.dalvolor.community.activity.UserAlbumListActivity;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.album.ChooseSysPhotoActivity;
import com.dalvolor.community.view.album.ListSysAlbumActivity;
import com.dalvolor.server.AlbumApi;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Store;
import com.google.gson.Gson;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * Albums and photos as a new user meets them, with two pictures on the device: picking them from
 * the device's gallery, creating an album, uploading both to it and browsing its photos, and
 * publishing a feed post with one of them; an upload with none is refused, and the picker opens
 * when a folder it lists is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

	/** The two pictures placed on the device: a red 40x30 and a blue 30x40 PNG. */
	private File red;
	private File blue;

	@Before
	public void placeTwoPicturesInTheMediaStore() throws Exception {
		// Installed before any picture is written, because picture() inserts its rows through the
		// content resolver.
		DeviceMediaStore.install();
		// The folder's name, ClassTrip, is what the picker later shows as the folder title.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ClassTrip");
		folder.mkdirs();
		red = picture(new File(folder, "red.png"), 40, 30, Color.RED);
		blue = picture(new File(folder, "blue.png"), 30, 40, Color.BLUE);
	}

	/**
	 * Writes a one-colour PNG and adds a media store row for it, so ImageScanner's JPEG-or-PNG
	 * query returns it.
	 */
	private static File picture(File file, int w, int h, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// DATE_MODIFIED is kept in seconds, so milliseconds are divided by 1000. It is also the
		// order, newest first, in which the picker lists pictures.
		row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
		AppDriver.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file;
	}

	/**
	 * The publish form as a user opens it (up to four pictures), logged in as student1, with the
	 * menu of its add tile shown.
	 */
	private static Activity publishFormPictureMenu(AppDriver app) throws Exception {
		// student1 logs in. right_imgbtn opens a popup whose item 0 is the publish form.
		LoginTest.login(app, "student1", "study123");
		AppDriver.shown(app.top(), "right_imgbtn").performClick();
		Activity publish = app.clickPopupItem("gridView", 0);
		// With no pictures picked yet, cell 0 of the photo grid is the add tile, and tapping it
		// opens the picture menu.
		app.clickItem("photo_gridview", 0);
		return publish;
	}

	/** A picture taken with the camera from the publish form joins the post's pictures. */
	@Test
	public void aPictureTakenWithTheCameraJoinsThePublishForm() throws Exception {
		AppDriver app = new AppDriver();
		Activity publish = publishFormPictureMenu(app);
		// Row 1 is the camera row, as the menu's order asserted in the picker test shows.
		app.clickPopupItem("listview", 1);
		app.takePicture(publish);
		// the picture, then the add tile
		assertEquals(2, ((GridView) AppDriver.find(publish, "photo_gridview")).getAdapter().getCount());
	}

	@Test
	public void pickerListsThePicturesUnderTheirFolderAndReturnsTheChosen() throws Exception {
		AppDriver app = new AppDriver();
		Activity publish = publishFormPictureMenu(app);
		// the row tapped is the one that names the picker; the camera's row follows
		assertEquals("[[从相册选择], [拍照]]", AppDriver.rows(AppDriver.popupList("listview")).toString());
		// Row 0 is the gallery row, and it opens the picker.
		final Activity picker = app.clickPopupItem("listview", 0);
		assertTrue(picker instanceof ChooseSysPhotoActivity);
		final GridView grid = (GridView) AppDriver.find(picker, "asset_grid");
		// The grid gets its adapter only after ImageScanner's background query posts back to the
		// main thread, so the test polls until then.
		AppDriver.waitFor(() -> grid.getAdapter() != null);
		// Only the two pictures from setup are in the media store, so exactly two cells appear.
		assertEquals(2, AppDriver.findAll(grid, "grid_item").size());

		Activity folders = app.click("right_btn");
		assertTrue(folders instanceof ListSysAlbumActivity);
		List<String> shown = AppDriver.texts(folders.getWindow().getDecorView());
		// The folder list shows the name with its leading slash, as ImageFloder.setDir keeps it,
		// next to the count of two.
		assertTrue(shown.toString(), shown.contains("/ClassTrip") && shown.contains("2 张"));

		// Choosing a folder returns to the same picker instance rather than a new one. Its title
		// drops the slash.
		assertSame(picker, app.clickItem("listview", 0));
		assertTrue(AppDriver.texts(picker.getWindow().getDecorView()).contains("ClassTrip"));
		// Selects every cell, that is, both pictures.
		for (View cell : AppDriver.findAll(grid, "grid_item")) {
			cell.performClick();
		}
		assertSame(publish, app.click("btn_ok"));
		assertEquals(ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<String> chosen = (ArrayList<String>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
		// Compared as sets because both files may share one DATE_MODIFIED second, which leaves
		// their order in the grid open.
		assertEquals(new HashSet<>(Arrays.asList(red.getAbsolutePath(), blue.getAbsolutePath())), new HashSet<>(chosen));
	}

	@Test
	public void pickerOpensWhenAListedPicturesFolderIsGoneAndLeavesTheTimeZoneAlone() throws Exception {
		// the media store still lists a picture whose folder was deleted
		File gone = new File(red.getParentFile().getParentFile(), "Gone");
		// A row is registered for the picture, then the file and its folder are deleted, so the
		// media store points at a folder that no longer exists.
		gone.mkdirs();
		picture(new File(gone, "old.png"), 10, 10, Color.GREEN).delete();
		gone.delete();
		TimeZone zone = TimeZone.getDefault();
		// A zone unlikely to be the runner's own, so any change the picker makes to the default
		// zone can be detected. The finally block restores it for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
		try {
			AppDriver app = new AppDriver();
			publishFormPictureMenu(app);
			GridView grid = (GridView) AppDriver.find(app.clickPopupItem("listview", 0), "asset_grid");
			AppDriver.waitFor(() -> grid.getAdapter() != null);
			// Three cells: the row for the deleted file is still listed next to red and blue.
			assertEquals(3, AppDriver.findAll(grid, "grid_item").size());
			// the picker's month headers leave the device's own time zone as it was
			assertEquals("Europe/London", TimeZone.getDefault().getID());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void createdAlbumWithBothPicturesUploadedShowsThemWithTheirContent() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		// A unique name lets rowOf find this album even if the shared store holds others.
		String name = "Trip " + System.nanoTime();
		AlbumRet.AlbumData album = createAlbum(app, name);

		upload(app, album.getAlbum_id(), red, blue);

		// the user's albums as the user space opens them, then the album's photos
		app.open(new Intent(AppDriver.context(), UserAlbumListActivity.class).putExtra("id", "1004"));
		app.settle();
		ListView albums = (ListView) AppDriver.find(app.top(), "listview");
		Activity photos = app.clickItem("listview", rowOf(albums, name));
		assertTrue(photos instanceof PhotoListActivity);
		app.settle();
		GridView grid = (GridView) AppDriver.find(photos, "gridview");
		assertEquals(2, grid.getAdapter().getCount());
		// The bytes match only because originalSizeUploads made the upload send the files
		// unchanged. Grid items are the photos' URLs.
		assertArrayEquals(Files.readAllBytes(red.toPath()), fetch((String) grid.getAdapter().getItem(0)));
		assertArrayEquals(Files.readAllBytes(blue.toPath()), fetch((String) grid.getAdapter().getItem(1)));

		// the upload is one item of the feed, with both pictures
		ListView feed = (ListView) AppDriver.find(LettersTest.switchTo(app, "student2", "study456"), "list_msgflow");
		MessageFlowRet.MessageFlowData item = (MessageFlowRet.MessageFlowData) feed.getAdapter().getItem(NoticesTest.feedItem(feed, "photo", "1004"));
		assertEquals("Our class trip", item.getContent().getContent_body());
		// The feed item lists the same URLs as the album grid, in the same order.
		assertEquals(Arrays.asList((String) grid.getAdapter().getItem(0), (String) grid.getAdapter().getItem(1)), item.getContent().getContent_images());
	}

	@Test
	public void photoOfTheListOpensFullScreenOnAllPhotosAndSwipesToTheNext() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		AlbumRet.AlbumData album = createAlbum(app, "Garden " + System.nanoTime());
		upload(app, album.getAlbum_id(), red, blue);

		Activity photos = app.open(new Intent(AppDriver.context(), PhotoListActivity.class).putExtra("album_id", album.getAlbum_id()));
		app.settle();
		GridView grid = (GridView) AppDriver.find(photos, "gridview");
		Activity viewer = app.clickItem("gridview", 0);
		assertEquals(DodoPhotoViewActivity.class, viewer.getClass());
		// The viewer opens on index 0, the tapped photo, with every photo of the album passed in
		// show_imgs.
		assertEquals(0, viewer.getIntent().getIntExtra("curr_img", -1));
		@SuppressWarnings("unchecked")
		ArrayList<PhotoData> shown = (ArrayList<PhotoData>) viewer.getIntent().getSerializableExtra("show_imgs");
		assertEquals(2, shown.size());
		assertEquals(grid.getAdapter().getItem(1), shown.get(1).getPhoto_Url());
		assertTrue(shown.get(0).getPhoto_id().length() > 0);
		// The title is the index plus one over the count: index 0 of 2 reads 1/2.
		assertEquals("1/2", ((TextView) AppDriver.find(viewer, "tv_title")).getText().toString());

		// the pager where a swipe to the left leaves it: on the next page
		((ViewPager) AppDriver.find(viewer, "view_pager")).setCurrentItem(1, false);
		app.settle();
		assertEquals("2/2", ((TextView) AppDriver.find(viewer, "tv_title")).getText().toString());
	}

	@Test
	public void anotherUsersAlbumListShowsOnlyTheAlbumsTheyLetOthersSee() throws Exception {
		// The suffix keeps these album names apart from those of any other run sharing the store.
		String n = String.valueOf(System.nanoTime());
		// parent1 (no class shared with student2) has a public, a friends-only and a private album
		Store.Table<AlbumApi.Album> table = new AppDriver().server.store().table("albums", AlbumApi.Album.class);
		// Rows go straight into the server store, so no screen of parent1 is needed.
		table.add(album("1003", "Open " + n, "1"));
		table.add(album("1003", "Friends " + n, "2"));
		table.add(album("1003", "Secret " + n, "3"));

		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		Activity albums = app.open(new Intent(AppDriver.context(), UserAlbumListActivity.class).putExtra("id", "1003"));
		app.settle();
		List<String> shown = AppDriver.texts(albums.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Open " + n));
		assertFalse(shown.toString(), shown.contains("Friends " + n) || shown.contains("Secret " + n));
	}

	/** A class's album list shows its first ten albums, and the rest, each once, on loading more. */
	@Test
	public void aClassAlbumListShowsTenAlbumsThenTheRestOnLoadingMore() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Store.Table<AlbumApi.Album> table = app.server.store().table("albums", AlbumApi.Album.class);
		// Eleven albums, one more than the first page holds.
		for (int i = 0; i < 11; i++) {
			AlbumApi.Album a = album("3001", "Class album " + i, "1");
			a.app = "class";
			table.add(a);
		}
		// Counts every class album of space 3001, including any left by other tests, so the
		// expectation does not assume an empty store.
		int all = table.find(a -> "class".equals(a.app) && "3001".equals(a.space_id)).size();
		// as the class space's album entry opens it
		Activity albums = app.open(new Intent(AppDriver.context(), SpaceAlbumListActivity.class)
				.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));
		ListView list = (ListView) AppDriver.find(albums, "listview");
		assertEquals(10, list.getAdapter().getCount());
		((BGARefreshLayout) AppDriver.find(albums, "refresh_layout")).beginLoadingMore();
		app.settle();
		// After one load-more, the list holds every class album of the space, no more and no
		// fewer.
		assertEquals(all, list.getAdapter().getCount());
	}

	@Test
	public void feedPostWithAPhotoShowsItAndItOpensFullScreen() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// Original-size uploads make the stored file comparable byte for byte with the picked one.
		originalSizeUploads();
		Activity main = app.top();
		AppDriver.shown(main, "right_imgbtn").performClick();
		Activity publish = app.clickPopupItem("gridView", 0);
		String text = "Our trip in one picture " + System.nanoTime();
		app.type("et_text", text);
		app.clickItem("photo_gridview", 0);
		Activity picker = app.clickPopupItem("listview", 0);
		assertTrue(picker instanceof ChooseSysPhotoActivity);
		GridView cells = (GridView) AppDriver.find(picker, "asset_grid");
		AppDriver.waitFor(() -> cells.getAdapter() != null);
		// Cell 0 is the newest picture by DATE_MODIFIED.
		AppDriver.findAll(cells, "grid_item").get(0).performClick();
		assertSame(publish, app.click("btn_ok"));
		@SuppressWarnings("unchecked")
		String picked = ((ArrayList<String>) shadowOf(picker).getResultIntent().getSerializableExtra("data")).get(0);
		// right_btn publishes the post and returns to the main screen.
		assertSame(main, app.click("right_btn"));
		app.settle();

		// The post is found in the store by its unique text.
		Post stored = app.server.store().posts.first(p -> text.equals(p.content));
		assertEquals(1, stored.images.size());
		ListView feed = (ListView) AppDriver.shown(main, "list_msgflow");
		// The first item after the headers: with one header and position 0 first visible, this is
		// child 1.
		View row = feed.getChildAt(feed.getHeaderViewsCount() - feed.getFirstVisiblePosition());
		assertTrue(AppDriver.texts(row).contains(text));
		View photo = AppDriver.find(row, "iv_imgs");
		assertEquals(View.VISIBLE, photo.getVisibility());
		Activity viewer = app.click(photo);
		assertEquals("DodoPhotoViewActivity", viewer.getClass().getSimpleName());
		@SuppressWarnings("unchecked")
		ArrayList<PhotoData> shown = (ArrayList<PhotoData>) viewer.getIntent().getSerializableExtra("show_imgs");
		assertEquals(1, shown.size());
		// The viewer's URL ends with the stored image name; the server address comes before it.
		assertTrue(shown.get(0).getPhoto_Url(), shown.get(0).getPhoto_Url().endsWith(stored.images.get(0)));
		assertArrayEquals(Files.readAllBytes(new File(picked).toPath()), fetch(shown.get(0).getPhoto_Url()));
	}

	@Test
	public void uploadingWithNoPictureChosenSaysSoAndSendsNothing() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		AppDriver.shown(app.top(), "right_imgbtn").performClick();
		// Item 1 of the same popup opens the photo upload screen.
		Activity upload = app.clickPopupItem("gridView", 1);
		// The photo count before the attempt, so the assertion below proves that nothing was
		// added.
		int photos = AlbumApi.photos(app.server.store()).all().size();
		app.type("et_text", "Nothing picked");
		// right_btn on the upload screen stays on the same screen when no picture is chosen.
		assertSame(upload, app.click("right_btn"));
		assertEquals("您还未选择图片", AppDriver.lastToast());
		assertEquals(photos, AlbumApi.photos(app.server.store()).all().size());
	}

	/**
	 * A user album whose space and owner are both the given user id, with the given purview, not
	 * the default album, stamped with the store's current time.
	 */
	private static AlbumApi.Album album(String owner, String name, String purview) {
		AlbumApi.Album a = new AlbumApi.Album();
		a.app = "user";
		a.space_id = owner;
		a.owner = owner;
		a.album_name = name;
		a.album_purview = purview;
		a.album_def = "0";
		a.album_time = Store.now();
		return a;
	}

	/** Makes an album the way the album chooser does it and returns it chosen. */
	private static AlbumRet.AlbumData createAlbum(AppDriver app, String name) throws Exception {
		// as the publish screen opens the album chooser for the user's own albums
		Activity chooser = app.open(new Intent(AppDriver.context(), ChooseAlbumActivity.class).putExtra("type", "user"));
		app.settle();
		Activity create = app.click("right_btn");
		assertTrue(create instanceof CreateAlbumActivity);
		app.type("et_text", name);
		app.clickItem("listview", 0);
		// Saving the new album returns to the same chooser, which then lists it.
		assertSame(chooser, app.click("right_btn"));
		app.settle();

		// Choosing the album finishes the chooser with CHOOSE_ALBUM_RESULT_CODE and the album in
		// the extra named album.
		app.clickItem("listview", rowOf((ListView) AppDriver.find(chooser, "listview"), name));
		assertEquals(ResultCode.CHOOSE_ALBUM_RESULT_CODE, shadowOf(chooser).getResultCode());
		return (AlbumRet.AlbumData) shadowOf(chooser).getResultIntent().getSerializableExtra("album");
	}

	/**
	 * Uploads the pictures to the album as the photo upload screen sends them, with the upload
	 * setting "Original size" (so the files go as they are).
	 */
	private static void upload(AppDriver app, String albumId, File... pictures) throws Exception {
		originalSizeUploads();
		// A one-element array so the anonymous callback can store the reply in a variable the
		// method can still read.
		final String[] answer = new String[1];
		ArrayList<String> paths = new ArrayList<>();
		for (File f : pictures) {
			paths.add(f.getAbsolutePath());
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		params.put("album_id", albumId);
		params.put("pictitle", "Our class trip");
		Activity screen = app.top();
		// The paths go through AppTools.processedImgs, as the upload screen's files do, here under
		// the Original size setting.
		API.doPost(screen, ApiUrl.DODO_ADD_PHOTO, params, AppTools.processedImgs(screen, new ArrayList<File>(), paths),
				new MyStringCallback(screen) {
					@Override
					public void onResponse(String response) {
						answer[0] = response;
					}
				});
		// Lets the request finish and the callback run before the reply is read.
		app.settle();
		// The raw reply is the assertion message, so a refused upload shows the server's answer.
		assertTrue(answer[0], new Gson().fromJson(answer[0], ResultRet.class).getData().isStatus());
	}

	/** The upload setting "Original size": pictures are sent as they are. */
	private static void originalSizeUploads() {
		NoticeSetting setting = DdApp.getInstance().getNoticeSetting();
		// Entry 0 of the upload setting list is the option chosen here.
		setting.setUploadPicMode(AppDriver.context().getResources().getStringArray(R.array.img_upload_set_list)[0]);
		DdApp.getInstance().setNoticeSetting(setting);
	}

	/**
	 * The two album screens hold different item types, AlbumDataRet and AlbumRet.AlbumData, so
	 * both are handled. A name that is not found fails the test with an AssertionError.
	 */
	private static int rowOf(AdapterView<?> list, String albumName) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String name = item instanceof AlbumDataRet ? ((AlbumDataRet) item).getAlbum_name()
					: ((AlbumRet.AlbumData) item).getAlbum_name();
			if (albumName.equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no album " + albumName);
	}

	/**
	 * Reads the whole body at url into memory for byte comparison.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
