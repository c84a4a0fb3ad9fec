/*
 * Holds one block of a content listing: an ordered list of BaseObject items plus a layout code
 * (mApparence) taken from the integer constants below. It also carries page, format, ad-unit and
 * type identifiers, section position flags and Outbrain settings. All of these are plain fields
 * behind getters and setters. hasToContainArticle groups the layout codes that carry articles.
 * isInHomeStream checks the block's section against the home configuration read through
 * FirebaseRC.
 */
package com.zenlano.lib.objects;

import com.zenlano.lib.managers.firebase.FirebaseRC;

import java.util.ArrayList;
import java.util.List;

public class BlockALaUne {
	public static final String TAG = "BlockALaUne";	
	
	/**
	 * Layout codes stored in mApparence. They are distinct but not contiguous: 28 and 34–39 are
	 * not defined, the in-stream and out-stream group starts at 40, and the spacing codes start at
	 * 101.
	 */
	public static final int CARD = 0;
	public static final int STANDARD = 1;
	public static final int STANDARD_PIC = 2;
	public static final int OPINION = 3;
    public static final int CONDENSED = 4;
    public static final int LONG = 5;
	public static final int PARTNER = 6;
	public static final int IMAGE_ALONE = 7;
	public static final int MUST_READ = 8;
	public static final int VIDEO_ELEMENT_CAROUSSEL = 9;
	/**
	 * Ad, self-promotion and in-feed marketing slots; none of these codes is accepted by
	 * hasToContainArticle.
	 */
	public static final int GOOGLE_AD_1 = 10;
	public static final int GOOGLE_AD_2 = 11;
	public static final int GOOGLE_AD_3 = 12;
	public static final int AUTOPROMO_1 = 13;
	public static final int AUTOPROMO_2 = 14;
	public static final int INFEED_ADS = 15;                  
	public static final int INFEED_MARKETING_NEWSLETTER = 16; 
	public static final int INFEED_MARKETING_FEEDBACK = 17;
	public static final int INFEED_MARKETING_SUBSCRIPTION_HOME = 18;  
	public static final int INFEED_MARKETING_SUBSCRIPTION_RUBRICS = 19;
	public static final int INFEED_MARKETING_NEWSTAND = 20;   
	public static final int TITLE = 21;
    public static final int COLLAPSING_TEXT = 22;	
	
	public static final int DO_NOT_DISPLAY = 23;
	public static final int BORDER = 24;
	public static final int SLIDER = 25;
	public static final int FIL_INFO = 26;
    public static final int STICKY_HEADER = 27;
    public static final int TEXT_CONDENSED = 29;
    public static final int HEADER_HOME_MAGAZINE = 30;
    public static final int HOME_MAGAZINE_BANNER = 31;
    public static final int HOME_LE_SEPT_BANNER = 32;
    public static final int HOME_PROMO_BANNER = 33;

	/**
	 * HEAD_IN_STREAM is 40 even though it is declared after the 41 entry; all seven of these codes
	 * count as article-bearing.
	 */
	public static final int STANDARD_IN_STREAM = 41;
	public static final int HEAD_IN_STREAM = 40;
    public static final int CONDENSED_IN_STREAM = 42;
    public static final int CONDENSED_TEXT_IN_STREAM = 43;
	public static final int STANDARD_OUT_STREAM = 44;
	public static final int CONDENSED_TEXT_OUT_STREAM = 45;
    public static final int CONDENSED_OUT_STREAM = 46;

    /**
     * Spacing codes are kept in a separate range from 101 so they cannot collide with content
     * layout codes.
     */
    public static final int SPACE_MEDIUM = 101;
    public static final int SPACE_SHORT = 102;
    public static final int SPACE_SEPARATOR = 103;
    public static final int SPACE_MEDIUM_COLORED = 104;

	/**
	 * Public and mutable: addArticle and clearmItems change it in place, and getmItems hands out
	 * this same list rather than a copy.
	 */
	public ArrayList<BaseObject> mItems = new ArrayList<BaseObject>();
	public String mLabel;
	public int mId;
	/**
	 * The default of -1 matches no constant, so hasToContainArticle returns false until a layout
	 * code is set.
	 */
	public int mApparence = -1;
	
    private int pageId;
	private int formatId;
	private String adUnitId;
	private String type;

	public String mSection;
	/**
	 * Section position flags default to false and are changed only through their setters.
	 */
	private boolean isBeginningOfSection = false;
	private boolean isLastOfSection = false;
    private boolean isDark = false;

    /**
     * The Outbrain fields are only stored and returned here; no logic in this class reads them.
     */
    private String outbrainId;
    private String outbrainRelatedArticleUrl;
    private int outbrainBlockNumber;

	public void addArticle(BaseObject article) {
		mItems.add(article);
	}

	public BaseObject getArticle(int position) {
        // Positions at or past the end return null; a negative position reaches ArrayList.get,
        // which throws IndexOutOfBoundsException.
        if (position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
	}
	
	public List<BaseObject> getmItems() {
		return mItems;
	}
	public void clearmItems()
	{
		mItems.clear();
	}
	public int getmApparence() {
		return mApparence;
	}

	public void setmApparence(int mApparence) {
		this.mApparence = mApparence;
	}

	public String getmLabel() {
		return mLabel;
	}

	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}


	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}
	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * True for the seventeen listed layout codes and false for everything else, including ads,
	 * marketing, titles, spacing and the unset -1. Example: mApparence 41 (STANDARD_IN_STREAM)
	 * gives true, and 10 (GOOGLE_AD_1) gives false.
	 */
	public boolean hasToContainArticle() {
		switch (getmApparence()) {
			case STANDARD:
			case STANDARD_IN_STREAM:
			case STANDARD_OUT_STREAM:
			case CONDENSED:
            case CONDENSED_IN_STREAM:
            case CONDENSED_OUT_STREAM:
			case LONG:
			case CARD:
			case HEAD_IN_STREAM:
			case PARTNER:
			case MUST_READ:
			case SLIDER:
			case OPINION:
			case TEXT_CONDENSED:
			case CONDENSED_TEXT_IN_STREAM:
			case CONDENSED_TEXT_OUT_STREAM:
			case STANDARD_PIC:
				return true;
			default:
				return false;
		}
	}  

	public String getmSection() {
		return mSection;
	}

	public void setmSection(String mSection) {
		this.mSection = mSection;
	}

	public boolean isBeginningOfSection() {
		return isBeginningOfSection;
	}

	public void setBeginningOfSection(boolean isBeginningOfSection) {
		this.isBeginningOfSection = isBeginningOfSection;
	}

	public boolean isLastOfSection() {
		return isLastOfSection;
	}

	public void setLastOfSection(boolean isLastOfSection) {
		this.isLastOfSection = isLastOfSection;
	}

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean isDark) {
        this.isDark = isDark;
    }

    public String getOutbrainId() {
        return outbrainId;
    }

    public void setOutbrainId(String outbrainId) {
        this.outbrainId = outbrainId;
    }

    public String getOutbrainRelatedArticleUrl() {
        return outbrainRelatedArticleUrl;
    }

    public void setOutbrainRelatedArticleUrl(String outbrainRelatedArticleUrl) {
        this.outbrainRelatedArticleUrl = outbrainRelatedArticleUrl;
    }

    public int getOutbrainBlockNumber() {
        return outbrainBlockNumber;
    }

    public void setOutbrainBlockNumber(int outbrainBlockNumber) {
        this.outbrainBlockNumber = outbrainBlockNumber;
    }

    public boolean isInHomeStream() {
        // A block without a section is never part of the home stream, and this check also avoids
        // calling toLowerCase on null.
        if (getmSection() == null) return false;
        // The section is lower-cased before lookup, so "Sport" matches only if the configured list
        // holds "sport".
        return FirebaseRC.INSTANCE.getHomeConfig().homeStreamSections().contains(getmSection().toLowerCase());
    }
}
