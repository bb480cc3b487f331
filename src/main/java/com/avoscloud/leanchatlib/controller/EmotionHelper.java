/*
 * Turns bracketed emoji codes inside text into inline images. Static state drives it: the list of
 * accepted codes, a map from each code's inner text to a drawable resource name, and emojiGroups,
 * which splits the codes into pages. Each replace variant scans the text with one regex and checks
 * each match against the code list. For each accepted match it loads a bitmap through
 * getEmojiDrawable and then getDrawableByName, and lays an ImageSpan over the code's characters.
 * One variant also sets a caller-supplied span object over tag names.
 */
package com.avoscloud.leanchatlib.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dalvolor.api.model.dodocommunity.MessageFlowRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionHelper {
  /**
   * Number of codes on each page of emojiGroups.
   */
  private static final int ONE_PAGE_SIZE = 21;
  /**
   * Codes that replace() turns into images; a regex match is used only if it equals one of these
   * exactly, brackets included.
   */
  private static String[] emojiCodes =
      {"[微笑]", "[大笑]", "[调皮]", "[惊讶]", "[耍酷]", "[发火]", "[害羞]",
          "[汗水]", "[大哭]", "[自满]", "[鄙视]", "[困]", "[夸奖]", "[晕倒]", "[疑问]",
          "[媒婆]", "[狂吐]", "[青蛙]", "[发愁]", "[亲吻]", "[挑衅]", "[爱心]",
          "[心碎]", "[玫瑰]", "[礼物]", "[难过]", "[奸笑]", "[可爱]", "[得意]", "[呲牙]",
          "[暴汗]", "[楚楚可怜]", "[睡觉]", "[哭]", "[生气]",
          "[震惊]", "[口水]", "[彩虹]", "[夜空]", "[太阳]",
          "[钱钱]", "[灯泡]", "[咖啡]", "[蛋糕]", "[音乐]",
          "[爱]", "[胜利]", "[赞]", "[踩]", "[OK]"};
  /**
   * Keyed by a code's inner text without brackets, valued by a drawable resource name;
   * getEmojiDrawable falls back to "emoji_" plus the inner text when a key is absent.
   */
  private static Map<String, String> emojeMap = new HashMap<String, String>();

  static {
    emojeMap.put("微笑", "i_f_1");
    emojeMap.put("大笑", "i_f_2");
    emojeMap.put("调皮", "i_f_3");
    emojeMap.put("惊讶", "i_f_4");
    emojeMap.put("耍酷", "i_f_5");
    emojeMap.put("发火", "i_f_6");
    emojeMap.put("害羞", "i_f_7");
    emojeMap.put("汗水", "i_f_8");
    emojeMap.put("大哭", "i_f_9");
    emojeMap.put("自满", "i_f_10");
    emojeMap.put("鄙视", "i_f_11");
    emojeMap.put("困", "i_f_12");
    emojeMap.put("夸奖", "i_f_13");
    emojeMap.put("晕倒", "i_f_14");
    emojeMap.put("疑问", "i_f_15");
    emojeMap.put("媒婆", "i_f_16");
    emojeMap.put("狂吐", "i_f_17");
    emojeMap.put("青蛙", "i_f_18");
    emojeMap.put("发愁", "i_f_19");
    emojeMap.put("亲吻", "i_f_20");
    emojeMap.put("挑衅", "i_f_21");
    emojeMap.put("爱心", "i_f_22");
    emojeMap.put("心碎", "i_f_23");
    emojeMap.put("玫瑰", "i_f_24");
    emojeMap.put("礼物", "i_f_25");
    emojeMap.put("难过", "i_f_26");
    emojeMap.put("奸笑", "i_f_27");
    emojeMap.put("可爱", "i_f_28");
    emojeMap.put("得意", "i_f_29");
    emojeMap.put("呲牙", "i_f_30");
    emojeMap.put("暴汗", "i_f_31");
    emojeMap.put("楚楚可怜", "i_f_32");
    emojeMap.put("睡觉", "i_f_33");
    emojeMap.put("哭", "i_f_34");
    emojeMap.put("生气", "i_f_35");
    emojeMap.put("震惊", "i_f_36");
    emojeMap.put("口水", "i_f_37");
    emojeMap.put("彩虹", "i_f_38");
    emojeMap.put("夜空", "i_f_39");
    emojeMap.put("太阳", "i_f_40");
    emojeMap.put("钱钱", "i_f_41");
    emojeMap.put("灯泡", "i_f_42");
    emojeMap.put("咖啡", "i_f_43");
    emojeMap.put("蛋糕", "i_f_44");
    emojeMap.put("音乐", "i_f_45");
    emojeMap.put("爱", "i_f_46");
    emojeMap.put("胜利", "i_f_47");
    emojeMap.put("赞", "i_f_48");
    emojeMap.put("踩", "i_f_49");
    emojeMap.put("OK", "i_f_50");
  }

  public static List<List<String>> emojiGroups;

  static {
    // Ceiling division: 50 codes over pages of 21 gives 2, plus 1 for the remainder of 8, so the
    // pages hold 21, 21 and 8 codes.
    int pages = emojiCodes.length / ONE_PAGE_SIZE + (emojiCodes.length % ONE_PAGE_SIZE != 0 ? 1 : 0);
    emojiGroups = new ArrayList<List<String>>();
    for (int i = 0; i < pages; i++) {
      List<String> onePageEmojis = new ArrayList<String>();
      int from = i * ONE_PAGE_SIZE;
      // min cuts the last page off at the array end.
      int to = Math.min(i * ONE_PAGE_SIZE + ONE_PAGE_SIZE, emojiCodes.length);
      for (int j = from; j < to; j++) {
        onePageEmojis.add(emojiCodes[j]);
      }
      emojiGroups.add(onePageEmojis);
    }
  }

  /**
   * Linear scan with exact equals; equals is called on each entry, so entries of aStr must be
   * non-null.
   */
  public static boolean contain(String[] aStr, String dStr) {
    for (String code : aStr) {
      if (code.equals(dStr)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches a non-empty run without "]" between "[" and "]", e.g. "[微笑]" in "hi[微笑]!" at indices 2
   * to 6.
   */
  private static String zhengze = "\\[[^\\]]+\\]";
  private static Pattern pattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);

  /**
   * 将文本中的表情代码替换成表情图片
   */
  public static CharSequence replace(Context context, String srcText) {
    // Null or empty input comes back unchanged, with no spans.
    if (TextUtils.isEmpty(srcText))
      return srcText;
    // The code characters stay in the text and the image span is drawn over them.
    SpannableString ss = new SpannableString(srcText);
    Matcher matcher = pattern.matcher(srcText);
    while (matcher.find()) {
      String temp = matcher.group();
      // Strips the brackets, so "[微笑]" becomes "微笑", the key into emojeMap.
      String emoj = temp.substring(1, temp.length() - 1);
      if (contain(emojiCodes, temp)) {
        Bitmap bitmap = getEmojiDrawable(context, emoj);
        ImageSpan span = new ImageSpan(context, bitmap);
        int start = matcher.start();
        int end = matcher.end();
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return ss;
  }

  /**
   * Does the same replacement with sized images. If the text contains '#', it then sets linstener
   * as a span over each tag name in tags, widened by one character on each side to take in the
   * surrounding '#' marks.
   */
  public static CharSequence replace(Context context, List<MessageFlowRet.ContentTags> tags,Object linstener,String srcText, int size) {
    if (TextUtils.isEmpty(srcText))
      return srcText;
    SpannableString ss = new SpannableString(srcText);
    Matcher matcher = pattern.matcher(srcText);
    while (matcher.find()) {
      String temp = matcher.group();
      String emoj = temp.substring(1, temp.length() - 1);
      if (contain(emojiCodes, temp)) {
        Bitmap bitmap = getEmojiDrawable(context, emoj, size);
        ImageSpan span = new ImageSpan(context, bitmap);
        int start = matcher.start();
        int end = matcher.end();
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    if (srcText.contains("#")) {
      if (tags != null) {
        for (int i = 0; i < tags.size(); i++) {
          // indexOf finds only the first occurrence. Example: for "#abc# hi" and tag "abc",
          // indexOf is 1, so start is 0 and end is 2, and the span runs from 0 to min(2+3, 8) = 5,
          // covering "#abc#".
          int start = srcText.indexOf(tags.get(i).getTagName())-1;
          int end = srcText.indexOf(tags.get(i).getTagName())+1;
          // A tag that is absent gives indexOf -1 and start -2, so it is skipped; a tag at index 0
          // gives start -1, which max clamps to 0 below.
          if (start < -1) {
            continue;
          }
          ss.setSpan(linstener, Math.max(start, 0), Math.min(end + tags.get(i).getTagName().length(), srcText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    return ss;
  }

  /**
   * Works like the first replace, but scales each image to the given width in pixels.
   */
  public static CharSequence replace(Context context, String srcText, int size) {
    if (TextUtils.isEmpty(srcText))
      return srcText;
    SpannableString ss = new SpannableString(srcText);
    Matcher matcher = pattern.matcher(srcText);
    while (matcher.find()) {
      String temp = matcher.group();
      String emoj = temp.substring(1, temp.length() - 1);
      if (contain(emojiCodes, temp)) {
        Bitmap bitmap = getEmojiDrawable(context, emoj, size);
        ImageSpan span = new ImageSpan(context, bitmap);
        int start = matcher.start();
        int end = matcher.end();
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return ss;
  }

  public static Bitmap getEmojiDrawable(Context context, String emoj) {
    // A mapped name such as "i_f_1" for "微笑" is used only if it is non-empty.
    String emojeFile = emojeMap.get(emoj);
    if (emojeFile != null && emojeFile.length() > 0) {
      return getDrawableByName(context, emojeFile);
    } else {
      return getDrawableByName(context, "emoji_" + emoj);
    }
  }

  public static Bitmap getEmojiDrawable(Context context, String emoj, int size) {
    String emojeFile = emojeMap.get(emoj);
    if (emojeFile != null && emojeFile.length() > 0) {
      return getDrawableByName(context, emojeFile, size);
    } else {
      return getDrawableByName(context, "emoji_" + emoj, size);
    }
  }

  /**
   * 根据文件的名称获取它的资源文件
   */
  public static Bitmap getDrawableByName(Context ctx, String name) {
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // 获取资源图片
    int resID = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    Bitmap bit = BitmapFactory.decodeResource(ctx.getResources(), resID, opt);
    return bit;
  }

  public static Bitmap getDrawableByName(Context ctx, String name, int size) {
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // 获取资源图片
    int resID = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    Bitmap bit = BitmapFactory.decodeResource(ctx.getResources(), resID, opt);
    // The scale comes from the width alone and is applied to both axes, which keeps the aspect
    // ratio: size 48 on a bitmap 96 pixels wide gives 0.5, so 96x64 becomes 48x32.
    float scale = (float) size / bit.getWidth();
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    // The final true turns on filtering while the bitmap is scaled.
    Bitmap resizedBitmap = Bitmap.createBitmap(bit, 0, 0,
        bit.getWidth(), bit.getHeight(), matrix, true);
    return resizedBitmap;
  }

  public static String[] getEmojiCodes() {
    // Hands out the array itself, so callers can change the codes in place.
    return emojiCodes;
  }

  /**
   * Changes the codes that replace() accepts; emojiGroups was built from the array present when
   * the class loaded and is not rebuilt here.
   */
  public static void setEmojiCodes(String[] emojiCodes) {
    EmotionHelper.emojiCodes = emojiCodes;
  }

  public static Map<String, String> getEmojeMap() {
    return emojeMap;
  }

  public static void setEmojeMap(Map<String, String> emojeMap) {
    // Replaces the lookup that getEmojiDrawable uses; codes missing from the new map fall back to
    // the "emoji_" resource name.
    EmotionHelper.emojeMap = emojeMap;
  }
}
