/*
 * Static lookup from subject name strings to drawable resource ids for subject icons, built once
 * in a static initializer when the class is first used.
 */
package com.avoscloud.leanchatlib.utils;

import com.avoscloud.leanchatlib.R;

import java.util.Map;
import java.util.TreeMap;

public class SubjectLogo {

  /**
   * Public and mutable, so any caller can add, change or remove entries; get returns null for a
   * name that is not listed, so callers need their own fallback.
   */
  public static Map<String, Integer> SUBJECT_ID_LOGO = null;

  static {
    // TreeMap keeps keys in natural String order rather than insertion order; lookups still need
    // an exact string match, with no trimming or partial matching.
    SUBJECT_ID_LOGO = new TreeMap<String, Integer>();
    SUBJECT_ID_LOGO.put("地理", R.drawable.icon_dili);
    SUBJECT_ID_LOGO.put("法制", R.drawable.icon_fz);
    SUBJECT_ID_LOGO.put("化学", R.drawable.icon_hx);
    SUBJECT_ID_LOGO.put("健康", R.drawable.icon_jk);
    SUBJECT_ID_LOGO.put("科学", R.drawable.icon_kx);
    SUBJECT_ID_LOGO.put("劳动", R.drawable.icon_ld);
    SUBJECT_ID_LOGO.put("历史", R.drawable.icon_ls);
    // Several names share one icon, for example "美术" and "艺术" both map to icon_mx, and "英语", "日语"
    // and "俄语" all map to icon_wy.
    SUBJECT_ID_LOGO.put("美术", R.drawable.icon_mx);
    SUBJECT_ID_LOGO.put("艺术", R.drawable.icon_mx);
    SUBJECT_ID_LOGO.put("历史与社会", R.drawable.icon_ls);
    SUBJECT_ID_LOGO.put("思想品德", R.drawable.icon_pd);
    SUBJECT_ID_LOGO.put("品德与社会", R.drawable.icon_pd);
    SUBJECT_ID_LOGO.put("品德与生活", R.drawable.icon_pd);
    SUBJECT_ID_LOGO.put("综合实践课", R.drawable.icon_shsj);
    SUBJECT_ID_LOGO.put("生命安全", R.drawable.icon_smaq);
    SUBJECT_ID_LOGO.put("生物", R.drawable.icon_sw);
    SUBJECT_ID_LOGO.put("数学", R.drawable.icon_sx);
    SUBJECT_ID_LOGO.put("思想政治", R.drawable.icon_sxzz);
    SUBJECT_ID_LOGO.put("体育", R.drawable.icon_ty);
    SUBJECT_ID_LOGO.put("体育与健康", R.drawable.icon_ty);
    SUBJECT_ID_LOGO.put("物理", R.drawable.icon_wili);
    SUBJECT_ID_LOGO.put("日语", R.drawable.icon_wy);
    SUBJECT_ID_LOGO.put("俄语", R.drawable.icon_wy);
    SUBJECT_ID_LOGO.put("英语", R.drawable.icon_wy);
    SUBJECT_ID_LOGO.put("心理健康", R.drawable.icon_xljk);
    SUBJECT_ID_LOGO.put("信息与技术", R.drawable.icon_xxjs);
    SUBJECT_ID_LOGO.put("语文", R.drawable.icon_yuwen);
    SUBJECT_ID_LOGO.put("音乐", R.drawable.icon_yy);
    // "其他" reuses the same drawable as "语文".
    SUBJECT_ID_LOGO.put("其他", R.drawable.icon_yuwen);
  }
}
