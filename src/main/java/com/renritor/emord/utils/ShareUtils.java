/*
 * Draws a sentence of signs and emoji onto a letter-paper bitmap, stores images in the gallery or
 * on external storage, shares them through ShareSDK platforms or the WeChat API, and saves
 * sentences to the server. Layout state lives in static fields: generateLetter resets the
 * counters, sizes the canvas with computeBitmapSize, then places each item with the two
 * computeNowCoordinate overloads, so concurrent calls would overwrite each other's positions.
 * Share results reach a Handler that shows toasts, and save hands its reply to callers through
 * GlobalData.mJSONObject.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class ShareUtils {

	static final String title = "微信内涵表情";
	private static int mNowColum = 0;
	/**
	 * Count of layout slots used so far, including padding added by line breaks; slot n lies in
	 * row (n-1)/18.
	 */
	private static int itemNum;
	private static final int topDistance = 218;
	private static int bottomDistance;
	private static final int leftDistance = 49;
	private static final int rightDistance = 49;
	private static int xinZhiHeight;
	private static final int xinZhiWidth = 720;
	private static int nowElementX;
	private static int nowElementY;
	private static boolean lastItemIsEnter;
	private static float twoDimensionX;
	private static float twoDimensionY;
	private static float introduceX;
	private static float introduceY;

	/**
	 * Grid geometry: the horizontal step 34.555557 is the 31.1 cell plus the 3.4555557 divider,
	 * and the row height 46.65 is 31.1 plus the 15.55 vertical divider; 49 + 17 * 34.555557 rounds
	 * down to 636, the x of the last column.
	 */
	public static final int columNum = 18;
	private static final float itemSize = 31.1f;
	private static final float itemSizeAndDiverSize = 34.555557f;
	private static final float dividerRatio = 0.1f;
	private static final float verticalDividerDistance = 15.55f;
	private static final float horizontalDividerDistance = 3.4555557f;

	public static int twoDimensionSize;

	public static Bitmap generateLetter(String bqwTag, String letterId, Context context) {
		mNowColum = 0;
		itemNum = 0;

		List<BqwItem> tempDataList = BqwUtils.convertTagToCode(GApplication.getApp(), bqwTag);
		LogUtils.d("size" + tempDataList.size());

		Paint paint = new Paint();
		paint.setColor(0xff775d44);
		paint.setTextSize(itemSize);

		// 根据文本数量， 设置新纸的大小
		int rowNum = computeBitmapSize(tempDataList);

		// Up to 20 rows reserve a 420 area and a 540 bottom margin; more rows double the area and
		// widen the margin to 1127. Example: 10 rows give 540 + 218 + 10 * 46.65 + 0.5 = 1225
		// pixels of height.
		if (rowNum <= 20) {
			twoDimensionSize = 420;
			bottomDistance = twoDimensionSize + 120;
		} else {
			twoDimensionSize = 840;
			bottomDistance = twoDimensionSize + 120 + 167;
		}
		xinZhiHeight = (int) (bottomDistance + topDistance + rowNum * 46.65f + 0.5);

		twoDimensionY = xinZhiHeight - twoDimensionSize;
		if (rowNum <= 20) {
			twoDimensionX = -20;
			introduceX = twoDimensionSize - 50;
			introduceY = xinZhiHeight - (twoDimensionSize / 2 + 115);
		} else {
			twoDimensionX = -60;
			introduceX = 38;
			introduceY = xinZhiHeight - twoDimensionSize - 187;
		}

		Bitmap xinJianBg = Bitmap.createBitmap(xinZhiWidth, xinZhiHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(xinJianBg);
		canvas.drawColor(0xffffffff);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		// Each item runs through both coordinate overloads: the first steps the column counter,
		// and the second bumps itemNum and sets the final position absolutely, overwriting the
		// first one's x and y. Both must run once per item, so itemNum stays in step with
		// computeBitmapSize's count.
		for (int i = 0; i < tempDataList.size(); i++) {
			if (tempDataList.get(i).getId().contains("sign")) {
				// A sign starting with '|' is a line break: it restarts the column count, takes
				// padding instead of a cell, and draws nothing.
				if (tempDataList.get(i).getBqwTag().charAt(0) == '|') {
					mNowColum = 0;
					computeNowCoordinate(i, false);
					// Pads itemNum to the next row, as computeBitmapSize does.
					computeNowCoordinate(tempDataList, i);
					continue;
				}
				computeNowCoordinate(i, true);
			} else {
				computeNowCoordinate(i, true);
			}

			// Items reaching here are never breaks, so this returns false; the call is made for
			// its update of itemNum and the position.
			if (computeNowCoordinate(tempDataList, i)) {
				continue;
			}

			if (tempDataList.get(i).getId().contains("sign")) {
				LogUtils.d("tag" + tempDataList.get(i).getBqwTag());
				// drawText takes a baseline, so the text is shifted about 25.9 px down and 8.6 px
				// right inside its 31.1 cell.
				canvas.drawText(tempDataList.get(i).getBqwTag(), nowElementX + 8.638889f, nowElementY + 25.916668f,
						paint);
			} else {
				// As in ParseMsgUtils, the code between "]" and "[" of the tag names the asset,
				// but here the image is decoded straight from assets.
				String filename = "emoji/emoji_" + tempDataList.get(i).getBqwTag().substring(tempDataList.get(i).getBqwTag().indexOf("]") + 1,
						tempDataList.get(i).getBqwTag().lastIndexOf("[")) + ".png";

				Bitmap emojiBitmap;
				try {
					InputStream asset = GApplication.getApp().getAssets().open(filename);
					emojiBitmap = BitmapFactory.decodeStream(asset);
					asset.close();

					if (emojiBitmap != null) {
						// The emoji is scaled to 31 x 31, the cell size cast to int, and drawn at
						// the cell's top-left. Both bitmaps are recycled at once to free memory
						// inside the loop. A missing asset throws IOException and leaves the cell
						// blank.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(emojiBitmap, (int) itemSize, (int) itemSize, true);
						LogUtils.d("bitmapSize" + emojiBitmap.getHeight());
						canvas.drawBitmap(scaledBitmap, nowElementX, nowElementY, paint);
						emojiBitmap.recycle();
						scaledBitmap.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return xinJianBg;
	}

	/**
	 * Counts slots the way the drawing loop will. Each sign or emoji takes one slot. A '|' break
	 * pads to the next multiple of 18 when mid-row, or adds a whole blank row when it follows
	 * another break, and a break at index 0 adds nothing. Example: 5 items, a break, then 3 items
	 * give 5, then 18, then 21 slots, and 21 / 18 = 1 row.
	 */
	private static int computeBitmapSize(List<BqwItem> tempDataList) {
		int temp = 0;
		int rowNum = 0;
		final int size = tempDataList.size();
		for (int i = 0; i < size; i++) {
			if (tempDataList.get(i).getId().contains("sign")) {
				if (tempDataList.get(i).getBqwTag().charAt(0) == '|') {
					// 换行符把当前位置补齐到下一行的开头
					if (i != 0) {
						if (temp % columNum != 0 || tempDataList.get(i - 1).getBqwTag().charAt(0) == '|') {
							temp = (temp / columNum + 1) * columNum;
						}
					}
				} else {
					temp = temp + 1;

				}
			} else {
				temp = temp + 1;
			}
		}
		rowNum = temp / columNum;
		return rowNum;
	}

	/**
	 * Moves the position one cell on from the last one. It goes down 46.65 whenever the column
	 * counter is at a row start, sends x back to the left margin at column 0, and wraps the
	 * counter after the 18th column; with plus false the counter stays. generateLetter replaces
	 * its x and y right after.
	 */
	private static void computeNowCoordinate(int i, boolean plus) {
		if (i == 0) {
			nowElementX = leftDistance;
			nowElementY = topDistance;
		} else {
			// 每满一行，y坐标下移一行
			nowElementY = (int) (nowElementY + (mNowColum % columNum == 0 ? 46.65f : 0.0f));
			if (mNowColum == 0) {
				nowElementX = leftDistance;
			} else {
				nowElementX = (int) (nowElementX + itemSizeAndDiverSize);
			}
		}
		if (mNowColum >= columNum - 1) {
			mNowColum = 0;
		} else if (plus) {
			mNowColum++;
		}
	}

	/**
	 * Sets the position absolutely from itemNum. Example: itemNum 20 gives y = (int)(19 / 18 *
	 * 46.65) + 218 = 264 and remainder 2, so x = (int)(1 * 34.555557) + 49 = 83. A remainder of 0
	 * is the 18th column, fixed at 636.
	 */
	private static boolean computeNowCoordinate(List<BqwItem> tempDataList, int i) {

		// 通过需要单独改变坐标系点

		if (tempDataList.get(i).getId().contains("sign")) {
			if (tempDataList.get(i).getBqwTag().charAt(0) == '|') {
				if (i != 0) {
					// A break pads itemNum just as computeBitmapSize does, then returns true
					// without moving the position, so the caller draws nothing.
					if (itemNum % columNum != 0 || tempDataList.get(i - 1).getBqwTag().charAt(0) == '|') {
						itemNum = (itemNum / columNum + 1) * columNum;
					}
				}
				return true;
			} else {
				itemNum = itemNum + 1;
			}
		} else {
			itemNum = itemNum + 1;
		}

		// 根据itemNum算出第几个换行符的y终点
		nowElementY = (int) ((itemNum - 1) / columNum * 46.65f) + topDistance;
		// 根据itemNum算出第几个除以columnNum的余数是几
		int temp = itemNum % columNum;
		// 如果没有余数，起始x坐标为原始点加最大间距
		if (temp == 0) {
			nowElementX = 636;
		} else {
			// 如果有余数，起始x坐标为原始点加跟间距内
			nowElementX = (int) ((temp - 1) * itemSizeAndDiverSize) + leftDistance;
		}
		return false;
	}

	/**
	 * Tries the system gallery first, returning the content URI string and broadcasting a media
	 * scan for it. If the gallery insert gives nothing, it writes under GlobalConstant.BASE_PATH
	 * and returns the marker "sd" instead of the path; if that also fails, the result stays null.
	 */
	public static String storeInPhoto(Context context, Bitmap b, String fileName) {
	    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, fileName, "内涵表情应用产生图片");
	    if(TextUtils.isEmpty(url)){
	        url= storeInSD(b,fileName,GlobalConstant.BASE_PATH);
	        if(!TextUtils.isEmpty(url)){
	            url = "sd";
	        }
	    }else{
	     // 最后通知图库更新
	     context.sendBroadcast(new Intent(
	     Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
	    }
	    LogUtils.d(url);
	    return url;
	}

	/**
	 * Returns null unless external storage is mounted and the file is there or written. folder
	 * must end with a path separator, since the returned path is folder + fileName. An existing
	 * file is kept, not overwritten.
	 */
	public static String storeInSD(Bitmap bitmap,String fileName,String folder){
	    String url=null;
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {   
	        File filedir=new File(folder);
	        if(!filedir.exists()){
	            boolean iscreate = filedir.mkdirs();
	            LogUtils.d("iscreate"+iscreate);
	        }
	        File file = new File(filedir, fileName);
	        if(file.exists()){
	            url=folder+fileName;
	        }else{
	            try {   
	                file.createNewFile();
	                FileOutputStream out = new FileOutputStream(file);   
	                // JPEG at quality 100. url is set only after the stream closes, so any failure
	                // leaves it null.
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	                out.flush();     
	                out.close();    
	                url=folder+fileName;
	            } catch (FileNotFoundException e) {   
	                e.printStackTrace();    
	            } catch (IOException e) {   
	                e.printStackTrace();    
	            }   
	        }
	    }
	    LogUtils.d(url);
	    return url;
	}

	/**
	 * Fills the parameters for an image-only share, with a local file path and the fixed title,
	 * for both WeChat targets.
	 */
	private static void shareToWeiXin(String letterBitmapUrl, Platform.ShareParams sp) {
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImagePath(letterBitmapUrl);
		sp.setTitle(title);
	}

	// 分享到其他平台
	public static void sharePictureToOtherPlatform(final int whichPlatform, final String letterBitmapUrl, final Context context, final String letterCode) {
		String shareUrl = "http://bqw.example/c/" + letterCode;

		if (TextUtils.isEmpty(letterBitmapUrl)) {
			WidgetUtils.showTextToast("很抱歉,无法生成图片，请尝试保存图片后，从相册中手动分享");
		} else {
			final Platform.ShareParams sp = new Platform.ShareParams();
			Platform platform = null;
			// Codes: 1 WeChat friend, 2 WeChat moments, 3 QQ, 4 QZone, 5 Weibo; any other code
			// returns with a toast. Both WeChat codes return early when the WeChat package is
			// missing, while Weibo goes on without its client.
			switch (whichPlatform) {
			case 1:// 微信好友
				if (!UnclassifiedUtils.judgeIsOrNotInstalledPackage(context, "com.tencent.mm")) {
					WidgetUtils.showTextToast("很抱歉，您没有安装微信，无法分享");
					return;
				}
				MobclickAgent.onEvent(context, "share_weixin");
				shareToWeiXin(letterBitmapUrl, sp);
				platform = ShareSDK.getPlatform(Wechat.NAME);
				WidgetUtils.showTextToast("正在跳转，请稍候");
				break;
			case 2:// 微信朋友圈
				if (!UnclassifiedUtils.judgeIsOrNotInstalledPackage(context, "com.tencent.mm")) {
					WidgetUtils.showTextToast("很抱歉，您没有安装微信，无法分享");
					return;
				}
				MobclickAgent.onEvent(context, "share_pengyouquan");
				shareToWeiXin(letterBitmapUrl, sp);
				platform = ShareSDK.getPlatform(WechatMoments.NAME);
				WidgetUtils.showTextToast("正在跳转，请稍候");
				break;
			case 3:// QQ
				MobclickAgent.onEvent(context, "share_qq");
				sp.setImagePath(letterBitmapUrl);
				platform = ShareSDK.getPlatform(QQ.NAME);
				WidgetUtils.showTextToast("正在跳转，请稍候");
				break;
			case 4:// QQ空间
				MobclickAgent.onEvent(context, "share_num", "QQ空间");
				sp.setTitle(title);
				sp.setTitleUrl(letterBitmapUrl); // 标题的超链接
				sp.setSite(title);
				sp.setSiteUrl(letterBitmapUrl);
				sp.setText(title);
				sp.setImagePath(letterBitmapUrl);
				platform = ShareSDK.getPlatform(QZone.NAME);
				WidgetUtils.showTextToast("正在跳转，请稍候");
				break;
			case 5:
				if (!UnclassifiedUtils.judgeIsOrNotInstalledPackage(context, "com.sina.weibo")) {
					WidgetUtils.showTextToast("由于您没有安装客户端,登录成功后,将自动分享");
				} else {
					WidgetUtils.showTextToast("正在跳转，请稍候");
				}
				MobclickAgent.onEvent(context, "share_num", "微博");
				sp.setText(title);
				sp.setImagePath(letterBitmapUrl);
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				break;

			default:
				WidgetUtils.showTextToast("暂未实现，请稍候");
				return;
			}
			// A Handler built with no Looper binds to the calling thread's Looper, so this method
			// must run on a thread that has one, such as the main thread; the listener posts
			// results here so the toasts are shown on that thread.
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SHARE_FAIL:
						// A QQ failure is reported as a missing QQ app when its package is absent;
						// every other failure gets the general message.
						if (!UnclassifiedUtils.judgeIsOrNotInstalledPackage(context, "com.tencent.mobileqq") && whichPlatform == 3) {
							WidgetUtils.showTextToast("您没有安装QQ,没办法进行分享");
						} else {
							WidgetUtils.showTextToast("很抱歉，分享失败");
						}
						break;
					case SHARE_CANCEL:
						WidgetUtils.showTextToast("您已取消分享");
						break;
					case SHARE_SUCCEED:
						WidgetUtils.showTextToast("分享成功");
						break;

					}
				}
			};
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					Message msg = handler.obtainMessage();
					LogUtils.d("weibo share failed");
					t.printStackTrace();
					msg.what = SHARE_FAIL;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

					// No success toast is shown for QQ or Weibo, yet the completion event is still
					// recorded for all five codes.
					if (whichPlatform != 3 && whichPlatform != 5) {
						Message msg = handler.obtainMessage();
						msg.what = SHARE_SUCCEED;
						handler.sendMessage(msg);
					}
					if (whichPlatform == 1) {
						MobclickAgent.onEvent(context, "share_num_f", "微信好友");
					} else if (whichPlatform == 2) {
						MobclickAgent.onEvent(context, "share_num_f", "微信朋友圈");
					} else if (whichPlatform == 3) {
						MobclickAgent.onEvent(context, "share_num_f", "QQ好友");
					} else if (whichPlatform == 4) {
						MobclickAgent.onEvent(context, "share_num_f", "QZONE");
					} else if (whichPlatform == 5) {
						MobclickAgent.onEvent(context, "share_num_f", "微博");
					}

				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					Message msg = handler.obtainMessage();
					msg.what = SHARE_CANCEL;
					handler.sendMessage(msg);
				}
			});
			// 执行图文分享
			platform.share(sp);
		}
	}

	/**
	 * Sends a created (type 3) or edited (type 2) sentence to the server. The reply, {"id",
	 * "ubqname", "uname", "collect", "collectcount"}, is put in GlobalData.mJSONObject, where
	 * the caller waits for it; a failure puts an empty object there. A reply that no caller took
	 * (the older editor does not wait) is cleared first, so it can't answer this save.
	 */
	public static void save(Context context, String txt, String tag, int type) {
		GlobalData.mJSONObject = null;
		String url = "http://api.example/index.php/home/index/savepo";
		try {
			url += "?txt=" + URLEncoder.encode(txt, "UTF-8");
			url += "&poimg=" + URLEncoder.encode(tag, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += "&type=" + type;
		LogUtils.d(url);
		// The (JSONObject) null cast picks the constructor that takes a request body, and null
		// means the GET sends none.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						GlobalData.mJSONObject = response;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(error.getMessage());
						WidgetUtils.showTextToast("保存失败，请检查网络");
						// An empty object rather than null lets a waiting caller tell a finished
						// failure from a reply still pending.
						GlobalData.mJSONObject = new JSONObject();
					}
				});
		GApplication.getApp().getNewRequestQueue().add(request);
	}

	/**
	 * Shares a sentence to WeChat: shareMode 1 sends it drawn as a picture, 2 sends a link to its
	 * web page. toMoments picks moments instead of a friend chat.
	 */
	public static void shareBqw(Context context, String bqwId, String bqwTxt, String bqwTag, int shareMode,
			IWXAPI api, boolean toMoments) {
		WXMediaMessage msg = new WXMediaMessage();
		if (shareMode == 1) {
			// Mode 1 renders the letter on the calling thread through generateLetter, and so uses
			// its static layout state; every other mode value builds the web-page link.
			msg.mediaObject = new WXImageObject(generateLetter(bqwTag, bqwId, context));
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = GlobalConstant.NEW_SHARE_WAP_LINK + bqwId;
			msg.mediaObject = webpage;
			msg.title = title;
			msg.description = bqwTxt;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = toMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Message codes the share Handler switches on; only their being distinct matters.
	 */
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_SUCCEED = 0;
	private static final int SHARE_FAIL = 1;

}
