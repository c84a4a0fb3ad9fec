/*
 * Holds the reader's article state and display settings as LiveData, and turns a list of articles
 * into page models for the view. setArticles maps each article to an advertisement, web, loading
 * or native page. For a native page it picks the header layout from a forced layout, or from word
 * count, image size, orientation and screen size, then merges the result into pageModels. Text
 * size, line spacing and display mode are read from SharedPreferences in the constructor, stepped
 * in tenths and written back by saveDisplayPreferences. Article open, change and close events go
 * to the session's ReaderListener, and subclasses supply the toolbar state, content loading and
 * the next-article switch.
 */
package evdarix.milibrisreader;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Html;

import com.evdarix.onereader.data.DisplayMode;
import com.evdarix.onereader.data.SharedPrefKeys;
import com.evdarix.onereader.data.article.ArticleImage;
import com.evdarix.onereader.data.article.ArticleImageType;
import com.evdarix.onereader.data.article.ArticleNative;
import com.evdarix.onereader.data.article.ArticleNativeContent;
import com.evdarix.onereader.data.article.ArticleWeb;
import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.data.article.ImageContent;
import com.evdarix.onereader.data.article.ParentIssueContent;
import com.evdarix.onereader.data.article.SectionContent;
import com.evdarix.onereader.data.article.TextContent;
import com.evdarix.onereader.data.session.ReaderListener;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeSpaceModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel;
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel;
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel;
import com.evdarix.onereader.feature.article.model.ArticlesPageLoadingModel;
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel;
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel;
import com.evdarix.onereader.feature.article.model.NextArticleModel;
import com.evdarix.onereader.feature.base.view.OrTextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PersonalizeViewModel extends ViewModel {
    public final ReaderSession session;
    public final SharedPreferences preferences;
    public final MutableLiveData<List<IArticle>> articlesData;
    /**
     * Raw list last passed to setArticles; the next-article lookup and configuration rebuilds read
     * it.
     */
    public List articles;
    /**
     * setCurrentArticle assigns it; openCurrentArticle falls back to the first article while it is
     * null, and onCleared reports it closed.
     */
    public IArticle currentArticle;
    public final MutableLiveData<Boolean> loadingState;
    /**
     * Starts as an empty list; setArticles diffs its new models against the current value index by
     * index.
     */
    public final MutableLiveData<List<ReaderViewState>> pageModels;
    public final MutableLiveData<SummaryToolbarState> toolbarState;
    public final MutableLiveData<Boolean> bookmarkedState;
    public final MutableLiveData<Boolean> hasAudioData;
    public final MutableLiveData<Boolean> audioAvailability;
    public final MutableLiveData<Double> textSizeMultiplier;
    public final MutableLiveData<Double> lineSpacingMultiplier;
    public final MutableLiveData<DisplayMode> displayModeData;
    public final MutableLiveData<Integer> currentPage;
    public IArticle selectedArticle;
    public boolean isLargeScreen;
    public final int noIndex;
    /**
     * Set by onConfigurationChanged and read by the header-layout choice in setArticles; both
     * flags stay false until a configuration arrives.
     */
    public boolean isLandscape;
    public int lastIndex;

    public PersonalizeViewModel(ReaderSession session, SharedPreferences preferences) {
        this.session = session;
        this.preferences = preferences;
        MutableLiveData mutableValue = new MutableLiveData();
        this.articlesData = mutableValue;
        this.articles = new ArrayList();
        MutableLiveData mutableValue2 = new MutableLiveData();
        this.loadingState = mutableValue2;
        MutableLiveData mutableValue3 = new MutableLiveData(Collections.emptyList());
        this.pageModels = mutableValue3;
        MutableLiveData mutableValue4 = new MutableLiveData();
        this.toolbarState = mutableValue4;
        MutableLiveData mutableValue5 = new MutableLiveData();
        this.bookmarkedState = mutableValue5;
        MutableLiveData mutableValue6 = new MutableLiveData();
        this.hasAudioData = mutableValue6;
        // audioAvailability is the same LiveData instance as hasAudioData, so both names observe
        // one value.
        this.audioAvailability = mutableValue6;
        MutableLiveData mutableValue7 = new MutableLiveData();
        this.textSizeMultiplier = mutableValue7;
        MutableLiveData mutableValue8 = new MutableLiveData();
        this.lineSpacingMultiplier = mutableValue8;
        // Starts from the session's default; a stored preference read below overrides it.
        MutableLiveData mutableValue9 = new MutableLiveData(DisplayMode.Companion.defaultFrom(session.getReaderSettings()));
        this.displayModeData = mutableValue9;
        this.currentPage = new MutableLiveData();
        this.noIndex = -1;
        DisplayMode mode = DisplayMode.AUTO;
        // A missing key yields AUTO's name; DisplayMode.valueOf throws IllegalArgumentException
        // for a stored name that is not a DisplayMode constant.
        String string = preferences.getString(SharedPrefKeys.DISPLAY_CONFIG.getKey(), mode.toString());
        if (string != null) {
            DisplayMode mode2 = DisplayMode.valueOf(string);
            // A stored AUTO becomes LIGHT when the reader settings disable auto display mode; any
            // other stored mode is used as is.
            mutableValue9.setValue((!session.getReaderSettings().getShouldEnableAutoDisplayMode() && mode2 == mode) ? DisplayMode.LIGHT : mode2);
        }
        // The defaults 1.5 and 1.0 match the fallbacks used by saveDisplayPreferences and by the
        // size and spacing steps.
        mutableValue8.setValue((double) preferences.getFloat(SharedPrefKeys.LINE_SPACING_CONFIG.getKey(), 1.5f));
        mutableValue7.setValue((double) preferences.getFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.getKey(), 1.0f));
        // Installs a no-op article text listener for this model's lifetime; onCleared resets it to
        // null.
        OrTextView.Companion.setArticleTextListener(text -> Unit.INSTANCE);
    }

    /**
     * Trims, lowercases with the root locale, strips HTML markup in legacy mode, trims again, and
     * returns null when nothing is left. For example "  <B>Hello World</B> " becomes "hello
     * world." and "Done!" becomes "done!".
     */
    public static String toSentence(String text) {
        String lowerCase = StringsKt.trim((CharSequence) text).toString().toLowerCase(Locale.ROOT);
        String plainText = StringsKt.trim((CharSequence) Html.fromHtml(lowerCase, 0, null, null).toString()).toString();
        // Input made only of whitespace or markup, such as "<br>", ends here as null.
        if (plainText.length() == 0) {
            return null;
        }
        // Terminate the text with a period unless it already ends with punctuation
        return Character.isLetterOrDigit(StringsKt.last(plainText)) ? plainText.concat(".") : plainText;
    }

    /**
     * Walks contents depth-first and gathers a sentence, in document order, for each text item
     * whose type is in types. Section items are descended into and any other content is skipped;
     * null contents give an empty list.
     */
    public static ArrayList collectTexts(List contents, List types) {
        ArrayList texts = new ArrayList();
        if (contents != null) {
            for (ArticleNativeContent articleNativeContent : (List<ArticleNativeContent>) contents) {
                if (articleNativeContent instanceof TextContent) {
                    TextContent textContent = (TextContent) articleNativeContent;
                    if (types.contains(textContent.getType())) {
                        String content = textContent.getContent();
                        // Blank text is dropped before toSentence, and toSentence can still drop
                        // markup-only text by returning null.
                        if (StringsKt.isBlank(content)) {
                            content = null;
                        }
                        if (content != null) {
                            String sentence = toSentence(content);
                            if (sentence != null) {
                                texts.add(sentence);
                            }
                        }
                        continue;
                    }
                }
                if (articleNativeContent instanceof SectionContent) {
                    // Nested sentences are spliced in where the section sits, so order follows the
                    // content tree.
                    texts.addAll(collectTexts(((SectionContent) articleNativeContent).getItems(), types));
                }
            }
        }
        return texts;
    }

    public abstract SummaryToolbarState createToolbarState();

    public abstract boolean isNextArticleEnabled();

    /**
     * Does nothing when both ids are equal. Otherwise it reports iArticle (which may be null)
     * closed and currentArticle changed, then moves currentPage to the new article's first page.
     * It does not assign this.currentArticle.
     */
    public final void switchArticle(IArticle iArticle, IArticle currentArticle) {
        // With a null iArticle this compares null against the new id, so the switch goes ahead
        // unless the new id is null too.
        if (Objects.equals(iArticle != null ? iArticle.getId() : null, currentArticle.getId())) {
            return;
        }
        ReaderSession readerSession = this.session;
        if (iArticle != null) {
            ReaderListener readerListener = readerSession.getReaderListener();
            if (readerListener != null) {
                readerListener.onArticlesClosed(iArticle);
            }
        }
        ReaderListener readerListener2 = readerSession.getReaderListener();
        if (readerListener2 != null) {
            readerListener2.onArticleChange(currentArticle);
        }
        this.currentPage.setValue(currentArticle.getFirstPage());
    }

    /**
     * Persists only on a real change, so setting the current mode again writes nothing and does
     * not notify observers.
     */
    public final void setDisplayMode(DisplayMode displayMode) {
        Intrinsics.checkNotNullParameter(displayMode, "displayMode");
        MutableLiveData mutableValue = this.displayModeData;
        if (displayMode != mutableValue.getValue()) {
            mutableValue.setValue(displayMode);
            saveDisplayPreferences();
        }
    }

    /**
     * Writes all three settings through one editor, with unset values falling back to AUTO, 1.5
     * and 1.0, the same defaults the constructor reads with. apply() updates the in-memory
     * preferences at once and writes to disk asynchronously.
     */
    public final void saveDisplayPreferences() {
        SharedPreferences.Editor edit = this.preferences.edit();
        String key = SharedPrefKeys.DISPLAY_CONFIG.getKey();
        DisplayMode displayMode = (DisplayMode) this.displayModeData.getValue();
        String mode;
        if (displayMode == null || (mode = displayMode.toString()) == null) {
            mode = DisplayMode.AUTO.toString();
        }
        Double lineSpacing = (Double) this.lineSpacingMultiplier.getValue();
        Double textSize = (Double) this.textSizeMultiplier.getValue();
        SharedPreferences.Editor putFloat = edit.putString(key, mode).putFloat(SharedPrefKeys.LINE_SPACING_CONFIG.getKey(), (float) (lineSpacing != null ? lineSpacing.doubleValue() : 1.5)).putFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.getKey(), (float) (textSize != null ? textSize.doubleValue() : 1.0));
        putFloat.apply();
    }

    /**
     * Opens currentArticle, or the first article when none is set, reports it opened and moves
     * currentPage to its first page. With no current article and an empty list it does nothing,
     * and it never assigns currentArticle.
     */
    public final void openCurrentArticle() {
        IArticle currentArticle = this.currentArticle;
        if (currentArticle == null) {
            currentArticle = !this.articles.isEmpty() ? (IArticle) this.articles.get(0) : null;
        }
        if (currentArticle != null) {
            ReaderSession readerSession = this.session;
            ReaderListener readerListener = readerSession.getReaderListener();
            if (readerListener != null) {
                readerListener.onArticlesOpened(currentArticle);
            }
            this.currentPage.setValue(currentArticle.getFirstPage());
        }
    }

    /**
     * Reports the current article closed when the model is destroyed, then removes the text
     * listener the constructor installed.
     */
    @Override
    public final void onCleared() {
        super.onCleared();
        IArticle iArticle = this.currentArticle;
        if (iArticle != null) {
            ReaderListener readerListener = this.session.getReaderListener();
            if (readerListener != null) {
                readerListener.onArticlesClosed(iArticle);
            }
        }
        OrTextView.Companion.setArticleTextListener(null);
    }

    /**
     * Builds one page model per article and publishes them to pageModels. Advertisements become
     * image pages from an image, web articles become URL pages, native articles without contents
     * become loading pages and native articles with contents become item lists with a header.
     * Articles of any other type produce no page.
     */
    public final void setArticles(List articles) {
        Intrinsics.checkNotNullParameter(articles, "value");
        // Assigned before the loop because the next-article lookup below searches this.articles,
        // which must already hold the new list.
        this.articles = articles;
        ArrayList arrayList = new ArrayList();
        for (IArticle publicArticle : (List<IArticle>) articles) {
            ReaderViewState pageModel = null;
            if (publicArticle.isAdvertisement()) {
                Map images = publicArticle.getImages();
                // Takes the images map's first entry in iteration order. An advertisement with no
                // images throws NoSuchElementException, and one whose chosen image has no local
                // path throws at checkNotNull.
                Map.Entry descriptor = (Map.Entry) CollectionsKt.first(images.entrySet());
                ImageContent key = ((ArticleImage) descriptor.getValue()).getContent();
                String localPath = ((ArticleImage) descriptor.getValue()).getLocalPath();
                Intrinsics.checkNotNull(localPath);
                pageModel = new ArticlesPageAdvertisementModel(localPath, key.getWidth(), key.getHeight());
            } else {
                if (publicArticle instanceof ArticleWeb) {
                    pageModel = new ArticlesPageWebModel(((ArticleWeb) publicArticle).getUrl());
                } else if (publicArticle instanceof ArticleNative) {
                    ArticleNative articleNative = (ArticleNative) publicArticle;
                    ReaderViewState readerViewState = null;
                    if (articleNative.getContents() == null) {
                        // Contents not loaded yet, so a loading page stands in; a later
                        // setArticles with contents replaces it through the merge below, since the
                        // models differ.
                        pageModel = new ArticlesPageLoadingModel();
                    } else {
                        List contents = articleNative.getContents();
                        List list;
                        if (contents != null) {
                            // Body items come first; caption or image items and then the header
                            // are inserted at index 0, so the final order is header, caption or
                            // image, body.
                            ArrayList arrayList2 = new ArrayList(toItemModels(contents));
                            ReaderSession readerSession = this.session;
                            // A forced layout in the reader settings wins over the article's own;
                            // when both are null the layout is chosen automatically.
                            IArticle.Layout articleForceLayout = readerSession.getReaderSettings().getArticleForceLayout();
                            if (articleForceLayout == null) {
                                articleForceLayout = articleNative.getForceLayout();
                            }
                            boolean faceCropEnabled = readerSession.getReaderSettings().isFaceCropEnabled();
                            boolean articleTextSelectable = readerSession.getReaderSettings().isArticleTextSelectable();
                            ArticleImage articleImage = (ArticleImage) articleNative.getImages().get(ArticleImageType.DEFAULT);
                            ImageContent content = articleImage != null ? articleImage.getContent() : null;
                            ArticleItemType articleItemType = ArticleItemType.NO_IMAGE_HEADER;
                            // Receives NO_IMAGE_HEADER at construction; the branches below call
                            // setType where a layout applies.
                            ArticleNativeHeaderModel headerModel = new ArticleNativeHeaderModel(articleItemType, faceCropEnabled, articleTextSelectable, articleNative.getRubric(), articleNative.getTitle(), articleNative.getSubtitle(), articleNative.getSurTitle(), articleNative.getAuthor(), articleNative.getReadingTime(), content, null);
                            // The caption item shows the image caption, or an empty string when
                            // there is no image or no caption.
                            String text = content != null && content.getCaption() != null ? content.getCaption() : "";
                            ArticleItemType headerType = null;
                            if (articleForceLayout != null) {
                                // Maps the layout's ordinal to a header type: 0 gives
                                // FULL_HEIGHT_HEADER, 1 HALF_HEIGHT_HEADER, 2 HALF_WIDTH_HEADER
                                // and 3 NO_IMAGE_HEADER. Any other ordinal leaves headerType null
                                // and falls to the automatic choice.
                                int i = articleForceLayout.ordinal() + 1;
                                if (i != 1) {
                                    if (i != 2) {
                                        if (i != 3) {
                                            if (i == 4) {
                                                headerType = articleItemType;
                                            }
                                        } else {
                                            headerType = ArticleItemType.HALF_WIDTH_HEADER;
                                        }
                                    } else {
                                        headerType = ArticleItemType.HALF_HEIGHT_HEADER;
                                    }
                                } else {
                                    headerType = ArticleItemType.FULL_HEIGHT_HEADER;
                                }
                            }
                            // A forced layout is also ignored when the article has no default
                            // image, and that path ends with NO_IMAGE_HEADER.
                            if (headerType == null || content == null) {
                                // No forced layout: pick the header from the article length, image size and screen
                                if (content != null) {
                                    Integer wordCount = articleNative.getWordCount();
                                    // Articles under 500 words, or with no word count, get
                                    // NO_IMAGE_HEADER with the image as a separate item.
                                    if ((wordCount != null ? wordCount.intValue() : 0) >= 500) {
                                        // In landscape only large screens pick a layout. A wide
                                        // image at least 1100 across gets FULL_HEIGHT_HEADER with
                                        // a caption, and a tall image at least 1100 high gets
                                        // HALF_WIDTH_HEADER without one; every other case keeps
                                        // the initial type.
                                        if (this.isLandscape) {
                                            if (this.isLargeScreen) {
                                                if (content.getWidth() > content.getHeight() && content.getWidth() >= 1100) {
                                                    headerModel.setType(ArticleItemType.FULL_HEIGHT_HEADER);
                                                    arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                                } else if (content.getHeight() > content.getWidth() && content.getHeight() >= 1100) {
                                                    headerModel.setType(ArticleItemType.HALF_WIDTH_HEADER);
                                                }
                                            }
                                        } else if (content.getHeight() > content.getWidth()) {
                                            if ((this.isLargeScreen && content.getHeight() >= 1100) || (!this.isLargeScreen && content.getHeight() >= 800)) {
                                                headerModel.setType(ArticleItemType.FULL_HEIGHT_HEADER);
                                                arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                            }
                                        } else {
                                            // Portrait with a square or wide image gets
                                            // HALF_HEIGHT_HEADER and a caption for heights 600 to
                                            // 1100 on a large screen. On a smaller screen it needs
                                            // heights 500 to 800 and widths 640 to 800; an 800
                                            // wide by 600 high image qualifies on both.
                                            if (600 <= content.getHeight() && content.getHeight() < 1101 && this.isLargeScreen) {
                                                headerModel.setType(ArticleItemType.HALF_HEIGHT_HEADER);
                                                arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                            } else if (500 <= content.getHeight() && content.getHeight() < 801 && 640 <= content.getWidth() && content.getWidth() < 801 && !this.isLargeScreen) {
                                                headerModel.setType(ArticleItemType.HALF_HEIGHT_HEADER);
                                                arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                            }
                                        }
                                    } else {
                                        headerModel.setType(articleItemType);
                                    }
                                } else {
                                    headerModel.setType(articleItemType);
                                }
                                // Whenever the header ends as NO_IMAGE_HEADER and an image exists,
                                // the image is shown as its own item right after the header.
                                if (headerModel.getType() == articleItemType && content != null) {
                                    arrayList2.add(0, new ArticleNativeImageModel(content, faceCropEnabled, articleTextSelectable));
                                }
                                arrayList2.add(0, headerModel);
                            } else {
                                // Forced layout with an image: HALF_HEIGHT and FULL_HEIGHT add a
                                // caption, HALF_WIDTH adds nothing, and NO_IMAGE_HEADER adds the
                                // image as a separate item.
                                switch (headerType == ArticleItemType.HALF_HEIGHT_HEADER ? 1 : headerType == ArticleItemType.FULL_HEIGHT_HEADER ? 2 : headerType == ArticleItemType.HALF_WIDTH_HEADER ? 3 : 4) {
                                    case 1:
                                        headerModel.setType(ArticleItemType.HALF_HEIGHT_HEADER);
                                        arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                        break;
                                    case 2:
                                        headerModel.setType(ArticleItemType.FULL_HEIGHT_HEADER);
                                        arrayList2.add(0, new ArticleNativeTextModel(text, articleTextSelectable, ArticleItemType.CAPTION));
                                        break;
                                    case 3:
                                        headerModel.setType(ArticleItemType.HALF_WIDTH_HEADER);
                                        break;
                                    default:
                                        headerModel.setType(articleItemType);
                                        arrayList2.add(0, new ArticleNativeImageModel(content, faceCropEnabled, articleTextSelectable));
                                        break;
                                }
                                arrayList2.add(0, headerModel);
                            }
                            // Appends a teaser for the following article when the subclass enables
                            // it and this article is found and is not the last one.
                            if (isNextArticleEnabled()) {
                                boolean faceCropEnabled2 = this.session.getReaderSettings().isFaceCropEnabled();
                                Iterator it = this.articles.iterator();
                                int i2 = 0;
                                while (true) {
                                    if (!it.hasNext()) {
                                        i2 = -1;
                                        break;
                                    }
                                    // Matches by id and stops at the first article with this id.
                                    if (Objects.equals(articleNative.getId(), ((IArticle) it.next()).getId())) {
                                        break;
                                    }
                                    i2++;
                                }
                                Integer valueOf = Integer.valueOf(i2);
                                // No teaser when the article is missing (index -1) or last: with 5
                                // articles, index 4 gives none, while index 3 points at the
                                // article at index 4.
                                if (valueOf.intValue() < 0 || valueOf.intValue() >= this.articles.size() - 1) {
                                    valueOf = null;
                                }
                                if (valueOf != null) {
                                    int intValue = valueOf.intValue();
                                    IArticle nextArticle = (IArticle) this.articles.get(intValue + 1);
                                    ArticleImage articleImage2 = (ArticleImage) nextArticle.getImages().get(ArticleImageType.DEFAULT);
                                    // Reading time is read only from native articles; others pass
                                    // null.
                                    Integer nextReadingTime = nextArticle instanceof ArticleNative ? ((ArticleNative) nextArticle).getReadingTime() : null;
                                    arrayList2.add(new NextArticleModel(articleImage2 != null ? articleImage2.getContent() : null, faceCropEnabled2, nextReadingTime != null ? nextReadingTime.toString() : null, nextArticle.getTitle(), nextArticle.isAdvertisement()));
                                }
                            }
                            // A space item ends every native page with contents, after any teaser.
                            arrayList2.add(new ArticleNativeSpaceModel());
                            list = arrayList2;
                        } else {
                            list = Collections.emptyList();
                        }
                        readerViewState = new ArticlesPageNativeModel(list);
                    }
                    pageModel = readerViewState;
                }
                // Web and native pages get the current text size, line spacing and display mode,
                // with AUTO when no mode is set; advertisement pages are built without them.
                if (pageModel != null) {
                    pageModel.setTextSizeMultiplier((Double) this.textSizeMultiplier.getValue());
                    pageModel.setLineSpacingMultiplier((Double) this.lineSpacingMultiplier.getValue());
                    DisplayMode displayMode = (DisplayMode) this.displayModeData.getValue();
                    if (displayMode == null) {
                        displayMode = DisplayMode.AUTO;
                    }
                    pageModel.setDisplayMode(displayMode);
                }
            }
            if (pageModel != null) {
                arrayList.add(pageModel);
            }
        }
        // Merges into a copy of the current list rather than replacing it. New models equal to the
        // old ones at the same position keep the old instance, unequal ones replace them, extra
        // ones are appended and surplus old ones are removed.
        MutableLiveData mutableValue = this.pageModels;
        List list2 = (List) mutableValue.getValue();
        if (list2 == null) {
            list2 = new ArrayList();
        }
        ArrayList arrayList3 = new ArrayList(list2);
        // Replace only the models that changed, append the new ones and drop those past the end
        int i3 = 0;
        for (Object obj : arrayList) {
            int i4 = i3 + 1;
            // Guards the running index against int overflow.
            if (i3 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ReaderViewState readerViewState2 = (ReaderViewState) obj;
            if (arrayList3.size() > i3 && !Objects.equals(arrayList3.get(i3), readerViewState2)) {
                arrayList3.set(i3, readerViewState2);
            } else if (arrayList3.size() == i3) {
                arrayList3.add(readerViewState2);
            }
            i3 = i4;
        }
        // Trims old models beyond the new count; for old [A, B, C] and new [A, B2], A is kept, B2
        // replaces B and C is cut, giving [A, B2].
        arrayList3.subList(arrayList.size(), arrayList3.size()).clear();
        // setValue must run on the main thread and notifies observers even when no entry changed.
        mutableValue.setValue(arrayList3);
    }

    /**
     * Publishes the bookmark flag, audio flag and toolbar state for a new current article; a null
     * article yields not bookmarked and a null audio flag.
     */
    public final void setCurrentArticle(IArticle iArticle) {
        // Only an explicit TRUE counts as bookmarked; null or false give false.
        Boolean d = iArticle != null ? Objects.equals(iArticle.isBookmarked(), Boolean.TRUE) : false;
        this.bookmarkedState.setValue(d);
        this.currentArticle = iArticle;
        Boolean hasAudio = iArticle != null ? iArticle.getHasAudio() : null;
        // postValue delivers later on the main thread, unlike the setValue calls around it, so
        // observers can see the bookmark and toolbar update before the audio flag.
        this.hasAudioData.postValue(hasAudio);
        // Runs after currentArticle is assigned, so createToolbarState sees the new article.
        this.toolbarState.setValue(createToolbarState());
    }

    /**
     * Orientation 2 is ORIENTATION_LANDSCAPE, and a screenLayout size class of 3 or more (large or
     * xlarge) counts as large. The pages are then rebuilt from the same articles, because the
     * header layout depends on both flags.
     */
    public final void onConfigurationChanged(Configuration newConfiguration) {
        this.isLandscape = newConfiguration.orientation == 2;
        this.isLargeScreen = (newConfiguration.screenLayout & 15) >= 3;
        setArticles(this.articles);
    }

    public abstract void loadContent();

    /**
     * Converts content items one to one and in order, recursing so nested sections become nested
     * section models. Each text type maps to the item type of the same name and any other text
     * type becomes a paragraph; content of an unhandled class throws NoWhenBranchMatchedException.
     * Face crop and text selectability are read from the reader settings once per call.
     */
    public final ArrayList toItemModels(List list) {
        ReaderSession readerSession = this.session;
        boolean faceCropEnabled = readerSession.getReaderSettings().isFaceCropEnabled();
        boolean articleTextSelectable = readerSession.getReaderSettings().isArticleTextSelectable();
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ArticleBaseModel articleNativeSectionModel;
            ArticleNativeContent articleNativeContent = (ArticleNativeContent) it.next();
            if (articleNativeContent instanceof ImageContent) {
                articleNativeSectionModel = new ArticleNativeImageModel((ImageContent) articleNativeContent, faceCropEnabled, articleTextSelectable);
            } else if (articleNativeContent instanceof TextContent) {
                TextContent textContent = (TextContent) articleNativeContent;
                switch (textContent.getType()) {
                    case PARAGRAPH:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.PARAGRAPH);
                        break;
                    case HEADING:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.HEADING);
                        break;
                    case INTERTITLE:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.INTERTITLE);
                        break;
                    case NOTE:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.NOTE);
                        break;
                    case QUOTE_AUTHOR:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.QUOTE_AUTHOR);
                        break;
                    case QUOTE:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.QUOTE);
                        break;
                    case SUB_THEME:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.SUB_THEME);
                        break;
                    case QUESTION:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.QUESTION);
                        break;
                    case ANSWER:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.ANSWER);
                        break;
                    case DROP_CAP:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.DROP_CAP);
                        break;
                    default:
                        articleNativeSectionModel = new ArticleNativeTextModel(textContent.getContent(), articleTextSelectable, ArticleItemType.PARAGRAPH);
                        break;
                }
            } else if (articleNativeContent instanceof SectionContent) {
                articleNativeSectionModel = new ArticleNativeSectionModel(toItemModels(((SectionContent) articleNativeContent).getItems()));
            } else if (articleNativeContent instanceof ParentIssueContent) {
                ParentIssueContent parentIssueContent = (ParentIssueContent) articleNativeContent;
                articleNativeSectionModel = new ArticleParentIssueModel(parentIssueContent.getCoverUrl(), parentIssueContent.getReleaseDate(), parentIssueContent.getNumber(), parentIssueContent.getPage(), parentIssueContent.getTitle());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            arrayList2.add(articleNativeSectionModel);
        }
        return arrayList2;
    }

    public abstract void showContent();

    // The personalize dialog's steps: text size from 0.5 to 1.5, line spacing from 1.0 to 2.0, by
    // tenths (the steps the reader listener is told of).
    public int brightnessId = -1;

    /**
     * Reads a Double LiveData, substituting fallback while it holds no value.
     */
    private static double valueOr(MutableLiveData data, double fallback) {
        Double value = (Double) data.getValue();
        return value != null ? value : fallback;
    }

    /**
     * Adds by to the current value, or to fallback when unset, and rounds to one decimal so
     * repeated steps stay on tenths. For example 0.7 + 0.1 gives 0.7999999999999999, which times
     * ten rounds to 8 and is stored as 0.8. It neither saves preferences nor rebuilds page models.
     */
    private static void step(MutableLiveData data, double fallback, double by) {
        data.setValue(Math.round((valueOr(data, fallback) + by) * 10) / 10.0);
    }

    /**
     * Bounds are inclusive: from the 1.0 default, five reduceTextSize calls reach 0.5, after which
     * further calls do nothing.
     */
    public final boolean smallestTextSizeReached() {
        return valueOr(textSizeMultiplier, 1.0) <= 0.5;
    }

    /**
     * enlargeTextSize likewise stops at 1.5, five steps above the default.
     */
    public final boolean largestTextSizeReached() {
        return valueOr(textSizeMultiplier, 1.0) >= 1.5;
    }

    /**
     * A value already below 0.5, such as one read from preferences, also blocks reduction, while
     * enlarging still steps up from it.
     */
    public final void reduceTextSize() {
        if (!smallestTextSizeReached()) step(textSizeMultiplier, 1.0, -0.1);
    }

    public final void enlargeTextSize() {
        if (!largestTextSizeReached()) step(textSizeMultiplier, 1.0, 0.1);
    }

    /**
     * Line spacing runs from 1.0 to 2.0 around the 1.5 default, five steps each way; both spacing
     * methods stop at these inclusive bounds.
     */
    public final boolean smallestLineSpacingReached() {
        return valueOr(lineSpacingMultiplier, 1.5) <= 1.0;
    }

    public final boolean largestLineSpacingReached() {
        return valueOr(lineSpacingMultiplier, 1.5) >= 2.0;
    }

    public final void reduceLineSpacing() {
        if (!smallestLineSpacingReached()) step(lineSpacingMultiplier, 1.5, -0.1);
    }

    public final void enlargeLineSpacing() {
        if (!largestLineSpacingReached()) step(lineSpacingMultiplier, 1.5, 0.1);
    }
}
