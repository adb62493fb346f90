/*
 * Decides whether the app goes full screen by checking the device model against two exclusion
 * lists: a string array resource and a comma-separated text file under the app's external files
 * directory. An entry excludes the device when Build.MODEL contains it as a substring, and an
 * empty model name always yields full screen.
 */
package jp.co.cyberagent.gn.plugin;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FullScreenMisc {
	/**
	 * フルスクリーンするか判断します:xmlとファイルから
	 * @param activity 現在のアクティビティ
	 * @return フルスクリーンにするか
	 */
	public static boolean isFullScreenModel(Activity activity){
		// The file is read only when the resource list has not already excluded the device.
		boolean is = isFullScreenAskArraysXml(activity);
		if(is){
			is = isFullScreenAskFile(activity);
		}
		return is;
	}

	/**
	 * フルスクリーンするか判断します:ファイルから
	 * @param activity 現在のアクティビティ
	 * @return フルスクリーンにするか
	 */
	private static boolean isFullScreenAskFile(Activity activity){
		// モデル名無し
		if (Build.MODEL == null || Build.MODEL.equals("")) {
			return true;
		}


		String[] ignoreArray = getFullScreenModelListByFile(activity);
		for(int i = 0;i < ignoreArray.length;i++){
			if(isIgnoreFullScreen(ignoreArray[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * フルスクリーンするか判断します:xmlから
	 * @param activity 現在のアクティビティ
	 * @return フルスクリーンにするか
	 */
	private static boolean isFullScreenAskArraysXml(Activity activity){
		// モデル名無し
		if (Build.MODEL == null || Build.MODEL.equals("")) {
			return true;
		}

		Resources res = activity.getResources();
        // The package must define a string array named not_fullscreen_model; without it,
        // getIdentifier returns 0 and getStringArray throws.
        int resource_id = res.getIdentifier("not_fullscreen_model", "array", activity.getPackageName());
        String[] ignoreArray = res.getStringArray(resource_id);

		for(int i = 0;i < ignoreArray.length;i++){
			if(isIgnoreFullScreen(ignoreArray[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * 無視するか判断します。
	 * @param model チェック対象のモデル
	 * @return 無視するか
	 */
	private static boolean isIgnoreFullScreen(String model){
		// モデル名無し
		if (model == null || model.equals("")) {
			// Empty entries, such as one left by a trailing comma, never match.
			return false;
		}
		// This is a substring match, so entry "AB1" excludes model "XAB12".
		if(Build.MODEL.contains(model)){
			return true;
		}
		return false;
	}

	/**
	 * コンマ区切りの除外リストを取得します
	 * @param activity 現在のアクティビティ
	 * @return モデルリスト
	 */
	public static String[] getFullScreenModelListByFile(Activity activity) {

		String readStr = "";

		try {
			// _fullScreenIgnore.txtが存在しなかったら処理しない
			File modelsTxtFile = new File(activity.getExternalFilesDir(null).getPath() + "/ast/Android/_fullScreenIgnore.txt");
			if (!modelsTxtFile.exists()) {
				return new String[] {};
			}

			// 読み込み
			BufferedReader br = new BufferedReader(new FileReader(modelsTxtFile));
			String str = br.readLine();
			while (str != null) {
				// Lines are joined with no separator, so "A,B" followed by "C" becomes "A,BC";
				// entries must be separated by commas, not line breaks.
				readStr = readStr + str;
				str = br.readLine();
			}
			br.close();
		} catch (FileNotFoundException e) {
			// On a read error, the text read so far is still split and returned.
			Log.e("altoplugin", "ex", e);
		} catch (IOException e) {
			Log.e("altoplugin", "ex", e);
		}

		// コンマ区切り
		return readStr.split(",");
	}

}
