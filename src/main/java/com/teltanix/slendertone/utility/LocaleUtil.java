/*
 * Maps the JVM default locale to region-specific website paths, support numbers and social links,
 * and builds absolute URLs on one base host. Every public lookup reads Locale.getDefault() afresh
 * on each call, so nothing is cached and a change of default locale takes effect on the next call.
 * Each lookup first matches the language, then the country within that language. Any pair a lookup
 * doesn't list keeps that lookup's default, including a listed language with another country or no
 * country. The URL builders that need a locale path segment call getLocaleIdentifier(), which
 * applies the same language-then-country rules to the same default locale.
 */
package com.teltanix.slendertone.utility;

import com.teltanix.slendertone.Constants;

import java.util.Locale;

/**
 * Final, and every member is static, so callers use it without an instance.
 */
public final class LocaleUtil {

    /**
     * The private constructor blocks instantiation.
     */
    private LocaleUtil(){}

    /**
     * Same value as EN_UK. getLocaleIdentifier relies on this: its UK branch leaves the default in
     * place and still yields en-uk.
     */
    private static final String DEFAULT_LOCALE = "en-uk";

    private static final String EN_US = "en-us";
    private static final String EN_UK = "en-uk";
    private static final String EN_IE = "en-ie";
    private static final String ES_ES = "es-es";
    private static final String FR_FR = "fr-fr";
    private static final String DE_DE = "de-de";
    private static final String IT_IT = "it-it";
    private static final String JA_JP = "ja-jp";

    /**
     * Relative paths with no leading slash. getPurchasePadsUrl puts the base host and the locale
     * identifier in front, joining each with a slash.
     */
    private static final String US_PURCHASE_PADS = "toning-for-women/gelpads-for-women/examplebrand-abs-replacement-pads-all-belts-2.html";
    private static final String IE_PURCHASE_PADS = "examplebrand-replacement-pads-all-products-c182f930a06317057d31c73bb2fedd4f/examplebrand-abs-replacement-pads-all-belts-3.html";
    private static final String ES_PURCHASE_PADS = "tienda-mujer/electrodos-examplebrand-mujer/examplebrand-electrodos-cinturon-abdominal.html";
    private static final String UK_PURCHASE_PADS = "examplebrand-replacement-pads-all-products/examplebrand-abs-replacement-pads-all-belts-4.html";
    private static final String FR_PURCHASE_PADS = "acheter-electrode-examplebrand/examplebrand-electrodes-toutes-ceintures-abdominales.html";
    private static final String DE_PURCHASE_PADS = "produkte-fur-sie/ersatzelektroden/examplebrand-ersatzelektroden-alle-bauchtrainer.html";
    private static final String IT_PURCHASE_PADS = "elettrodi-di-recambio-10907813b97e249163587e6246612e21/examplebrand-abs-elettrodi-ricambio-cinture.html";
    private static final String JA_PURCHASE_PADS = "https://www.example-brand-jp.example/collections/gel-pads";
    /**
     * Same path as UK_PURCHASE_PADS. The locale segment still comes from getLocaleIdentifier, so
     * an unlisted locale such as de-AT gets en-uk/ followed by this path.
     */
    private static final String DEFAULT_PURCHASE_PADS = "examplebrand-replacement-pads-all-products/examplebrand-abs-replacement-pads-all-belts-4.html";

    private static final String PURCHASE_PADS_URL_FORMAT = "/%s/%s";

    /**
     * Returned verbatim as display strings, spaces included. No method here reformats them or
     * checks their digits.
     */
    private static final String CUSTOMER_CARE_EN_US = "1 800 555 0105";
    private static final String CUSTOMER_CARE_EN_UK = "0800 000 0004";
    private static final String CUSTOMER_CARE_EN_IE = "1800 000 003";
    private static final String CUSTOMER_CARE_ES_ES = "900 000 006";
    private static final String CUSTOMER_CARE_FR_FR = "0805 000 007";
    private static final String CUSTOMER_CARE_DE_DE = "0800 000 0002";
    private static final String CUSTOMER_CARE_IT_IT = "800 000 008";
    private static final String CUSTOMER_CARE_JA = "0800 000 0009";
    /**
     * getCustomerCareNumber returns this whenever it finds no matching language and country pair.
     */
    private static final String CUSTOMER_CARE_DEFAULT = "00000 00 000 0001";

    /**
     * Each FAQ path starts with a slash and already carries its own region segment. getFaqUrl
     * therefore joins it straight to the base host and never adds the locale identifier.
     */
    private static final String FAQ_DEFAULT = "/gb-en/support/connect-help";
    private static final String FAQ_EN_US = "/us-en/help/connect";
    private static final String FAQ_EN_UK = "/gb-en/support/connect-help";
    private static final String FAQ_EN_IE = "/eu-en/support/connect-help";
    private static final String FAQ_DE_DE = "/eu-de/hilfe/connect";
    private static final String FAQ_ES_ES = "/eu-es/ayuda/connect-help";
    private static final String FAQ_FR_FR = "/eu-fr/aide/aide-ceinture-connect-abs";
    private static final String FAQ_IT_IT = "/eu-it/aiuto/connect-help";
    private static final String FAQ_JA_JA = "/sp/faq/?s_mi=STC_app#connect";
    // French-Canada Exception
    private static final String FAQ_US_FR = "/us-fr/aide/aide-ceinture-connect-abs";

    /**
     * Plain concatenation. The separator comes from the leading slash of each FAQ path.
     */
    private static final String FAQ_FORMAT = "%s%s";

    /**
     * Social links are absolute URLs, returned as they stand, with no base host or locale segment
     * added. Several locales share the same value.
     */
    private static final String FACEBOOK_DEFAULT = "https://www.facebook.com/ExampleBrandOfficial";
    private static final String FACEBOOK_EN_US = "https://www.facebook.com/examplebrandusa";
    private static final String FACEBOOK_EN_UK = "https://www.facebook.com/ExampleBrandOfficial";
    private static final String FACEBOOK_EN_IE = "https://www.facebook.com/ExampleBrandOfficial";
    private static final String FACEBOOK_ES_ES = "https://www.facebook.com/ExampleBrandEspana";
    private static final String FACEBOOK_FR_FR = "https://www.facebook.com/ExampleBrandFrance";
    private static final String FACEBOOK_DE_DE = "https://www.facebook.com/examplebrandde";
    private static final String FACEBOOK_IT_IT = "https://www.facebook.com/ExampleBrandOfficial";
    private static final String FACEBOOK_JA_JP = "https://www.facebook.com/ExampleBrandJapan";

    private static final String INSTAGRAM_DEFAULT = "https://www.instagram.com/examplebrand";
    private static final String INSTAGRAM_EN_US = "https://www.instagram.com/examplebrand";
    private static final String INSTAGRAM_EN_UK = "https://www.instagram.com/examplebrand";
    private static final String INSTAGRAM_EN_IE = "https://www.instagram.com/examplebrand";
    private static final String INSTAGRAM_ES_ES = "https://www.instagram.com/examplebrand_espana";
    private static final String INSTAGRAM_FR_FR = "https://www.instagram.com/examplebrandfr";
    private static final String INSTAGRAM_DE_DE = "https://www.instagram.com/examplebrandde";
    private static final String INSTAGRAM_IT_IT = "https://www.instagram.com/examplebrand";
    private static final String INSTAGRAM_JA_JP = "https://www.instagram.com/examplebrand";

    private static final String TWITTER_DEFAULT = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_EN_US = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_EN_UK = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_EN_IE = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_ES_ES = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_FR_FR = "https://twitter.com/ExampleBrandFR";
    private static final String TWITTER_DE_DE = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_IT_IT = "https://twitter.com/ExampleBrand";
    private static final String TWITTER_JA_JP = "https://twitter.com/ExampleBrand";

    public static final String SLENDERTONE_URL_JA = "https://support.example-brand.example/hc/ja";
    /**
     * No trailing slash. Each format string that uses this value, or the path joined to it, supplies the separator.
     */
    private static final String SLENDERTONE_URL = "http://www.example-brand.example";
    /**
     * Used by getPurchasePadsUrl and getSlendertoneWebsiteUrl: base host, a slash, then the second
     * argument.
     */
    private static final String SLENDERTONE_URL_FORMAT = "%s/%s";

    /**
     * Page file names that go after the base host and locale segment. The Japanese entry is a full
     * URL instead and is returned without formatting.
     */
    private static final String PRIVACY_POLICY_DEFAULT = "privacy-statement.html";
    private static final String PRIVACY_POLICY_EN_US = "privacy-policy.html";
    private static final String PRIVACY_POLICY_EN_UK = "privacy-statement.html";
    private static final String PRIVACY_POLICY_EN_IE = "privacy-statement.html";
    private static final String PRIVACY_POLICY_ES_ES = "politica-de-privacidad.html";
    private static final String PRIVACY_POLICY_FR_FR = "politique-de-confidentialite-ca.html";
    private static final String PRIVACY_POLICY_DE_DE = "Datenschutz.html";
    private static final String PRIVACY_POLICY_IT_IT = "regole-sulla-privacy.html";
    private static final String PRIVACY_POLICY_JA_JP = "https://www.example-brand-jp.example/pages/privacy-statement";

    /**
     * Base host, locale identifier and page file name, joined by slashes.
     */
    private static final String PRIVACY_POLICY_FORMAT = "%s/%s/%s";

    /**
     * Get locale identifier based on current locale.
     * Defaults to uk if locale is for unrecognised or unsupported country.
     * @return String.
     */
    public static String getLocaleIdentifier() {
        // Read once, so the language and country below come from the same Locale object.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // getLanguage() gives a lowercase code and getCountry() an uppercase code or an empty
        // string. Comparing against the getters of the Locale constants keeps the casing
        // consistent.
        String language = locale.getLanguage();

        // Each branch overwrites this only on an exact language and country match. For example,
        // fr-CA, de-AT, en-AU and a bare language with no country all end as en-uk.
        String localeIdentifier = DEFAULT_LOCALE;

        if(language.equals(Locale.ENGLISH.getLanguage())) {
            // Ireland and the Spanish pair are matched through Constants rather than the built-in
            // Locale constants. Their codes come from those objects' getters.
            if(country.equals(Constants.IRELAND.getCountry())) {
                localeIdentifier = EN_IE;
            } else if(country.equals(Locale.UK.getCountry())) {
                // UK uses the default identifier
            } else if(country.equals(Locale.US.getCountry())) {
                // A US English locale is the only English case that leaves the default, besides
                // Ireland.
                localeIdentifier = EN_US;
            }
        } else if(language.equals(Constants.SPANISH.getLanguage())) {
            if(country.equals(Constants.SPANISH.getCountry())) {
                localeIdentifier = ES_ES;
            }
        } else if(language.equals(Locale.FRENCH.getLanguage())) {
            if(country.equals(Locale.FRANCE.getCountry())) {
                localeIdentifier = FR_FR;
            }
        } else if(language.equals(Locale.GERMAN.getLanguage())) {
            if(country.equals(Locale.GERMANY.getCountry())) {
                localeIdentifier = DE_DE;
            }
        } else if(language.equals(Locale.ITALIAN.getLanguage())) {
            if(country.equals(Locale.ITALY.getCountry())) {
                localeIdentifier = IT_IT;
            }
        } else if(language.equals(Locale.JAPANESE.getLanguage())) {
            if(country.equals(Locale.JAPAN.getCountry())) {
                localeIdentifier = JA_JP;
            }
        }

        return localeIdentifier;
    }

    /**
     * Get customer care number based on current locale.
     * @return customer care number String for current locale or default number if locale is for
     * unknown/unsupported country.
     */
    public static String getCustomerCareNumber() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // The empty string is a not-found marker. The check after the branches replaces it with
        // the default number.
        String number = "";

        // Unlike getLocaleIdentifier, this lookup has no Japanese branch. A ja-JP locale therefore
        // falls through to CUSTOMER_CARE_DEFAULT.
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            if (country.equals(Constants.IRELAND.getCountry())) {
                number = CUSTOMER_CARE_EN_IE;
            } else if (country.equals(Locale.UK.getCountry())) {
                // UK has its own number here instead of sharing the fallback, unlike
                // getLocaleIdentifier, where UK and the default coincide.
                number = CUSTOMER_CARE_EN_UK;
            } else if (country.equals(Locale.US.getCountry())) {
                number = CUSTOMER_CARE_EN_US;
            }
        } else if (language.equals(Constants.SPANISH.getLanguage())) {
            if (country.equals(Constants.SPANISH.getCountry())) {
                number = CUSTOMER_CARE_ES_ES;
            }
        } else if (language.equals(Locale.FRENCH.getLanguage())) {
            if (country.equals(Locale.FRANCE.getCountry())) {
                number = CUSTOMER_CARE_FR_FR;
            }
        } else if (language.equals(Locale.GERMAN.getLanguage())) {
            if (country.equals(Locale.GERMANY.getCountry())) {
                number = CUSTOMER_CARE_DE_DE;
            }
        } else if (language.equals(Locale.ITALIAN.getLanguage())) {
            if (country.equals(Locale.ITALY.getCountry())) {
                number = CUSTOMER_CARE_IT_IT;
            }
        }

        // Example: de-AT matches the German language but not Germany, so the number stays empty
        // and the default is returned.
        if(number.isEmpty()) {
            number = CUSTOMER_CARE_DEFAULT;
        }

        return number;
    }

    /**
     * Get purchase pads URL based on current locale.
     * @return purchase pads URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getPurchasePadsUrl() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // Same empty-marker pattern as getCustomerCareNumber. There is no Japanese branch, so
        // ja-JP gets DEFAULT_PURCHASE_PADS. Because getLocaleIdentifier does return ja-jp, that
        // path is placed after /ja-jp/.
        String relativeUrl = "";

        if (language.equals(Locale.ENGLISH.getLanguage())) {
            if (country.equals(Constants.IRELAND.getCountry())) {
                relativeUrl = IE_PURCHASE_PADS;
            } else if (country.equals(Locale.UK.getCountry())) {
                relativeUrl = UK_PURCHASE_PADS;
            } else if (country.equals(Locale.US.getCountry())) {
                relativeUrl = US_PURCHASE_PADS;
            }
        } else if (language.equals(Constants.SPANISH.getLanguage())) {
            if (country.equals(Constants.SPANISH.getCountry())) {
                relativeUrl = ES_PURCHASE_PADS;
            }
        } else if (language.equals(Locale.FRENCH.getLanguage())) {
            if (country.equals(Locale.FRANCE.getCountry())) {
                relativeUrl = FR_PURCHASE_PADS;
            }
        } else if (language.equals(Locale.GERMAN.getLanguage())) {
            if (country.equals(Locale.GERMANY.getCountry())) {
                relativeUrl = DE_PURCHASE_PADS;
            }
        } else if (language.equals(Locale.ITALIAN.getLanguage())) {
            if (country.equals(Locale.ITALY.getCountry())) {
                relativeUrl = IT_PURCHASE_PADS;
            }
        }

        // Replaces the not-found marker, so the formatted URL below never has an empty page path.
        if(relativeUrl.isEmpty()) {
            relativeUrl = DEFAULT_PURCHASE_PADS;
        }

        return String.format(Locale.getDefault(), SLENDERTONE_URL_FORMAT, SLENDERTONE_URL, getLocaleIdentifier() + "/" + relativeUrl);
    }


    /**
     * Get FAQ URL based on current locale.
     * @return FAQ URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getFaqUrl() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // Starting from the default path means no empty check is needed after the branches.
        String faqUrl = FAQ_DEFAULT;
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            if (country.equals(Constants.IRELAND.getCountry())) {
                faqUrl = FAQ_EN_IE;
            } else if (country.equals(Locale.UK.getCountry())) {
                faqUrl = FAQ_EN_UK;
            } else if (country.equals(Locale.US.getCountry())) {
                faqUrl = FAQ_EN_US;
            }
        } else if (language.equals(Constants.SPANISH.getLanguage())) {
            if (country.equals(Constants.SPANISH.getCountry())) {
                faqUrl = FAQ_ES_ES;
            }
        } else if (language.equals(Locale.FRENCH.getLanguage())) {
            if (country.equals(Locale.FRANCE.getCountry())) {
                faqUrl = FAQ_FR_FR;
            } else if (country.equals(Locale.CANADA.getCountry())) {
                // This is the only lookup with a Canada branch. fr-CA gets the us-fr path here,
                // while every other lookup sends fr-CA to its default.
                faqUrl = FAQ_US_FR;
            }
        } else if (language.equals(Locale.GERMAN.getLanguage())) {
            if (country.equals(Locale.GERMANY.getCountry())) {
                faqUrl = FAQ_DE_DE;
            }
        } else if (language.equals(Locale.ITALIAN.getLanguage())) {
            if (country.equals(Locale.ITALY.getCountry())) {
                faqUrl = FAQ_IT_IT;
            }
        }

        return String.format(Locale.getDefault(), FAQ_FORMAT, SLENDERTONE_URL, faqUrl);
    }


    /**
     * Get website URL based on current locale.
     * @return website URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getSlendertoneWebsiteUrl() {
        return String.format(Locale.getDefault(), SLENDERTONE_URL_FORMAT, SLENDERTONE_URL, getLocaleIdentifier());
    }


    /**
     * Get privacy policy URL based on current locale.
     * @return privacy policy URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getPrivacyPolicyUrl() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // The page defaults independently of the locale segment, which still comes from
        // getLocaleIdentifier. For example, de-AT yields /en-uk/privacy-statement.html after the
        // host.
        String policyPage = PRIVACY_POLICY_DEFAULT;

        if (language.equals(Locale.ENGLISH.getLanguage())) {
            if (country.equals(Constants.IRELAND.getCountry())) {
                policyPage = PRIVACY_POLICY_EN_IE;
            } else if (country.equals(Locale.UK.getCountry())) {
                policyPage = PRIVACY_POLICY_EN_UK;
            } else if (country.equals(Locale.US.getCountry())) {
                policyPage = PRIVACY_POLICY_EN_US;
            }
        } else if (language.equals(Constants.SPANISH.getLanguage())) {
            if (country.equals(Constants.SPANISH.getCountry())) {
                policyPage = PRIVACY_POLICY_ES_ES;
            }
        } else if (language.equals(Locale.FRENCH.getLanguage())) {
            if (country.equals(Locale.FRANCE.getCountry())) {
                policyPage = PRIVACY_POLICY_FR_FR;
            }
        } else if (language.equals(Locale.GERMAN.getLanguage())) {
            if (country.equals(Locale.GERMANY.getCountry())) {
                policyPage = PRIVACY_POLICY_DE_DE;
            }
        } else if (language.equals(Locale.ITALIAN.getLanguage())) {
            if (country.equals(Locale.ITALY.getCountry())) {
                policyPage = PRIVACY_POLICY_IT_IT;
            }
        } else if (language.equals(Locale.JAPANESE.getLanguage())) {
            if (country.equals(Locale.JAPAN.getCountry())) {
                // Japan uses a full URL rather than a page on the main site
                return PRIVACY_POLICY_JA_JP;
            }
        }

        return String.format(Locale.getDefault(), PRIVACY_POLICY_FORMAT, SLENDERTONE_URL, getLocaleIdentifier(), policyPage);
    }

    /**
     * Get facebook URL based on current locale.
     * @return facebook URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getFacebookLink() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // The absolute link is chosen directly, with no host or identifier added. This lookup,
        // like the Instagram and Twitter ones, does include a Japanese branch.
        String facebookLink = FACEBOOK_DEFAULT;
        if(language.equals(Locale.ENGLISH.getLanguage())) {
            if(country.equals(Constants.IRELAND.getCountry())) {
                facebookLink = FACEBOOK_EN_IE;
            } else if(country.equals(Locale.UK.getCountry())) {
                facebookLink = FACEBOOK_EN_UK;
            } else if(country.equals(Locale.US.getCountry())) {
                facebookLink = FACEBOOK_EN_US;
            }
        } else if(language.equals(Constants.SPANISH.getLanguage())) {
            if(country.equals(Constants.SPANISH.getCountry())) {
                facebookLink = FACEBOOK_ES_ES;
            }
        } else if(language.equals(Locale.FRENCH.getLanguage())) {
            if(country.equals(Locale.FRANCE.getCountry())) {
                facebookLink = FACEBOOK_FR_FR;
            }
        } else if(language.equals(Locale.GERMAN.getLanguage())) {
            if(country.equals(Locale.GERMANY.getCountry())) {
                facebookLink = FACEBOOK_DE_DE;
            }
        } else if(language.equals(Locale.ITALIAN.getLanguage())) {
            if(country.equals(Locale.ITALY.getCountry())) {
                facebookLink = FACEBOOK_IT_IT;
            }
        } else if(language.equals(Locale.JAPANESE.getLanguage())) {
            if(country.equals(Locale.JAPAN.getCountry())) {
                facebookLink = FACEBOOK_JA_JP;
            }
        }

        return facebookLink;
    }

    /**
     * Get Instagram URL based on current locale.
     * @return Instagram URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getInstagramLink() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // Same branch structure as getFacebookLink. Only es-ES, fr-FR and de-DE map to an address
        // that differs from the default.
        String instagramLink = INSTAGRAM_DEFAULT;
        if(language.equals(Locale.ENGLISH.getLanguage())) {
            if(country.equals(Constants.IRELAND.getCountry())) {
                instagramLink = INSTAGRAM_EN_IE;
            } else if(country.equals(Locale.UK.getCountry())) {
                instagramLink = INSTAGRAM_EN_UK;
            } else if(country.equals(Locale.US.getCountry())) {
                instagramLink = INSTAGRAM_EN_US;
            }
        } else if(language.equals(Constants.SPANISH.getLanguage())) {
            if(country.equals(Constants.SPANISH.getCountry())) {
                instagramLink = INSTAGRAM_ES_ES;
            }
        } else if(language.equals(Locale.FRENCH.getLanguage())) {
            if(country.equals(Locale.FRANCE.getCountry())) {
                instagramLink = INSTAGRAM_FR_FR;
            }
        } else if(language.equals(Locale.GERMAN.getLanguage())) {
            if(country.equals(Locale.GERMANY.getCountry())) {
                instagramLink = INSTAGRAM_DE_DE;
            }
        } else if(language.equals(Locale.ITALIAN.getLanguage())) {
            if(country.equals(Locale.ITALY.getCountry())) {
                instagramLink = INSTAGRAM_IT_IT;
            }
        } else if(language.equals(Locale.JAPANESE.getLanguage())) {
            if(country.equals(Locale.JAPAN.getCountry())) {
                instagramLink = INSTAGRAM_JA_JP;
            }
        }

        return instagramLink;
    }

    /**
     * Get twitter URL based on current locale.
     * @return twitter URL String for current locale or default URL if locale is for
     * unknown/unsupported country.
     */
    public static String getTwitterLink() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // Only fr-FR maps to an address that differs from the default. Every other branch assigns
        // the same value as TWITTER_DEFAULT.
        String twitterLink = TWITTER_DEFAULT;
        if(language.equals(Locale.ENGLISH.getLanguage())) {
            if(country.equals(Constants.IRELAND.getCountry())) {
                twitterLink = TWITTER_EN_IE;
            } else if(country.equals(Locale.UK.getCountry())) {
                twitterLink = TWITTER_EN_UK;
            } else if(country.equals(Locale.US.getCountry())) {
                twitterLink = TWITTER_EN_US;
            }
        } else if(language.equals(Constants.SPANISH.getLanguage())) {
            if(country.equals(Constants.SPANISH.getCountry())) {
                twitterLink = TWITTER_ES_ES;
            }
        } else if(language.equals(Locale.FRENCH.getLanguage())) {
            if(country.equals(Locale.FRANCE.getCountry())) {
                twitterLink = TWITTER_FR_FR;
            }
        } else if(language.equals(Locale.GERMAN.getLanguage())) {
            if(country.equals(Locale.GERMANY.getCountry())) {
                twitterLink = TWITTER_DE_DE;
            }
        } else if(language.equals(Locale.ITALIAN.getLanguage())) {
            if(country.equals(Locale.ITALY.getCountry())) {
                twitterLink = TWITTER_IT_IT;
            }
        } else if(language.equals(Locale.JAPANESE.getLanguage())) {
            if(country.equals(Locale.JAPAN.getCountry())) {
                twitterLink = TWITTER_JA_JP;
            }
        }

        return twitterLink;
    }

    /**
     * Locale.equals compares language, country, variant, script and extensions, so only an exact
     * en_US matches. en-US with a variant or extension, and es-US, both return false.
     */
    public static boolean isUsa() {
        return Locale.getDefault().equals(Locale.US);
    }

    /**
     * True for ja_JP, or for a bare ja with no country. getLocaleIdentifier needs the JP country,
     * so a bare ja locale counts as Japanese here but still gets the en-uk identifier.
     */
    public static boolean isJapanese() {
        return Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE);
    }

    /**
     * Positional specifiers let the display order change without reordering the arguments: %1$s is
     * always the first name and %2$s the last name.
     */
    public static String getNameFormatterForLocale() {
        String formatString = "%1$s %2$s";
        if (isJapanese()) {
            // Family name first, e.g. first name Taro and last name Yamada give "Yamada Taro".
            formatString = "%2$s %1$s";
        }

        return formatString;
    }

    public static String formatNameForLocale(String firstName, String lastName) {
        // %s prints a null reference as the text null. An empty name leaves a stray space, e.g. an
        // empty first name with Smith gives " Smith" outside Japanese locales.
        String formatted = String.format(Locale.getDefault(), getNameFormatterForLocale(), firstName, lastName);
        return formatted;
    }

}
