/*
 * Picks the Locale the app runs in and applies it to an Android Configuration. applyLocaleContext
 * returns a context built by createLocalizedContext. That method chooses between a saved
 * language/country and the system locale, and it also records the system locale in the static
 * PermissionConstants fields. changeAppLanguage writes a locale into the live Resources and can
 * save it in SecurePrefs. restoreAppLanguage reads those saved values back. When nothing is saved,
 * it falls back to the static fields, so it depends on createLocalizedContext having run earlier
 * in the process.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.storage.SecurePrefs;
import app.url.PermissionConstants;

import java.util.Locale;

public abstract class LocaleHelper {
	public static Context applyLocaleContext(Context context) {
		return createLocalizedContext(context);
	}

	/**
	 * Applies the given locale to the app resources.
	 *
	 * @param context
	 * @param locale
	 * @param isChange whether the language, country and extra value are saved
	 */
	public static void changeAppLanguage(Context context, Locale locale, boolean isChange, String isCloseSub) {
		SecurePrefs prefs = new SecurePrefs(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
// 应用用户选择语言
		{
			Log.e("changeAppLanguage", "===>" + locale.getLanguage());
			// Any locale whose language is "en" is applied as Locale.ENGLISH, which carries no
			// country, so en_GB ends up as plain English; the later setLocale call wins. Every
			// other locale is applied with a one-entry LocaleList holding only that locale.
			if (locale.getLanguage().equals("en")) {
				config.setLocale(Locale.getDefault());
				config.setLocale(Locale.ENGLISH);
			} else {
				config.setLocale(locale);
				config.setLocales(new LocaleList(locale));
			}

			context = context.createConfigurationContext(config);
			// updateConfiguration changes the shared Resources object in place, and that is what
			// lets the rest of the app see the new locale.
			resources.updateConfiguration(config, dm);
		}
		// Saving happens only when isChange is true. restoreAppLanguage passes false, so replaying
		// saved values never rewrites them.
		if (isChange) {//保持当前设置的语言
			prefs.putString(PermissionConstants.languageKey, locale.getLanguage());
			prefs.putString(PermissionConstants.countryKey, locale.getCountry());
			prefs.putString(PermissionConstants.extraKey, isCloseSub);
		}
	}

	public static Locale getCurrentLocale(Context context) {
		// Returns the first entry of the LocaleList, the highest-priority locale.
		return context.getResources().getConfiguration().getLocales().get(0);
	}

	/**
	 * Without a saved language, the system locale is used, except that Traditional and
	 * Simplified Chinese tags are pinned to TW and CN. For example, zh-Hant-HK becomes zh_TW.
	 */
	private static Context createLocalizedContext(Context context) {
		SecurePrefs prefs = new SecurePrefs(context);
		Configuration config = context.getResources().getConfiguration();
		Locale currentLocale = getCurrentLocale(context);
		Log.i("language0", currentLocale.getLanguage() + "--------" + currentLocale.getCountry() + "--------" + currentLocale.toLanguageTag());
		// These static fields are the fallback source for restoreAppLanguage. They hold the locale
		// in effect before any saved choice is applied.
		PermissionConstants.language = currentLocale.getLanguage();
		PermissionConstants.country = currentLocale.getCountry();
		PermissionConstants.languageTag = currentLocale.toLanguageTag();
		String savedLang = prefs.getString(PermissionConstants.languageKey);
		String savedCountry = prefs.getString(PermissionConstants.countryKey);
		Locale locale;
		if (savedLang == null || savedLang.isEmpty()) {
			// These are substring checks, except for the exact "zh-CN" match. For example,
			// zh-Hans-SG becomes zh_CN, while zh-SG matches neither test and is kept as zh_SG.
			if (PermissionConstants.languageTag.contains("zh-Hant")) {
				locale = new Locale(PermissionConstants.language, "TW");
			} else if (PermissionConstants.languageTag.contains("zh-Hans") || PermissionConstants.languageTag.equals("zh-CN")) {
				locale = new Locale(PermissionConstants.language, "CN");
			} else {
				locale = currentLocale;
			}
		} else {
			// If the saved values equal the current language and country, the current Locale
			// object is kept unchanged, so its script and extensions survive.
			if (!isSameLocale(currentLocale, savedLang, savedCountry)) {
				// A null saved country becomes "", because the Locale constructor throws
				// NullPointerException on null.
				locale = new Locale(savedLang, savedCountry == null ? "" : savedCountry);
			} else {
				locale = currentLocale;
			}
		}

		config.setLocale(locale);
		config.setLocales(new LocaleList(locale));

		return context.createConfigurationContext(config);
	}

	public static void restoreAppLanguage(Context context) {
		SecurePrefs prefs = new SecurePrefs(context);
		String language = prefs.getString(PermissionConstants.languageKey);
		String country = prefs.getString(PermissionConstants.countryKey);
		String isCloseSub = prefs.getString(PermissionConstants.extraKey);
		Locale locale;
		// The fallback here differs from createLocalizedContext. Only zh-Hant is pinned, to TW,
		// and a zh-Hans tag keeps its recorded country.
		if (TextUtils.isEmpty(language)) {
			if (PermissionConstants.languageTag.contains("zh-Hant")) {
				locale = new Locale(PermissionConstants.language, "TW");
			} else {
				locale = new Locale(PermissionConstants.language, PermissionConstants.country);
			}
		} else {
			// If a language is saved but no country is, country is null here and the Locale
			// constructor throws NullPointerException.
			locale = new Locale(language, country);
		}
		Log.e("changeAppLanguage", "===>" + language + "===>" + country);
		changeAppLanguage(context, locale, false, isCloseSub);
	}

	public static boolean isSameLocale(Locale lang, String savedLang, String savedCountry) {
		String language = lang.getLanguage();
		String country = lang.getCountry();
		// Both parts must match exactly, so a null savedCountry never counts as the same locale.
		return language.equals(savedLang) && country.equals(savedCountry);
	}
}
