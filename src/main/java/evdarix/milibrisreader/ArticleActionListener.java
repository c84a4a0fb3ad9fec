/*
 * Routes clicks on an article screen's controls to one handler, chosen by an integer action code
 * fixed at construction, and each handler acts on the fragment's view model and its current
 * article. Title, logo and share clicks go to the session's ReaderListener. Bookmark clicks flip
 * the flag at once and let the listener's callback confirm or roll it back. Audio clicks open a
 * player when the host activity supports it, and personalize clicks show a dialog bound to the
 * same view model. Any other code toggles text-to-speech, which turns the article into text pieces
 * and starts or stops TTSForegroundService.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdarix.onereader.audio.ORAudioPlayerInteractor;
import com.evdarix.onereader.data.article.ArticleImage;
import com.evdarix.onereader.data.article.ArticleImageType;
import com.evdarix.onereader.data.article.ArticleNative;
import com.evdarix.onereader.data.article.ArticleNativeContentType;
import com.evdarix.onereader.data.article.ArticleWeb;
import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.data.article.TextToPlayState;
import com.evdarix.onereader.data.error.ReaderError;
import com.evdarix.onereader.data.session.ReaderListener;
import com.evdarix.onereader.repository.BaseListener;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.data.session.ReaderSettings;
import com.evdarix.onereader.feature.article.BaseArticleFragment;
import com.evdarix.onereader.feature.article.model.TextToPlayModel;
import com.evdarix.onereader.feature.tts.TTSForegroundService;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class ArticleActionListener implements View.OnClickListener {
    /**
     * Picks the handler in onClick: 0 back, 1 title, 2 logo, 3 bookmark, 4 audio, 5 personalize, 6
     * share, and any other value, negative ones included, text-to-play.
     */
    public final int action;
    /**
     * Handlers read this fragment's viewModel and textToPlayState at click time, so they see
     * whatever the fragment holds when the view is tapped.
     */
    public final BaseArticleFragment fragment;

    public ArticleActionListener(final BaseArticleFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                onBackClicked(fragment, view);
                break;
            case 1:
                onTitleClicked(fragment, view);
                break;
            case 2:
                onLogoClicked(fragment, view);
                break;
            case 3:
                onBookmarkClicked(fragment, view);
                break;
            case 4:
                onAudioClicked(fragment, view);
                break;
            case 5:
                onPersonalizeClicked(fragment, view);
                break;
            case 6:
                onShareClicked(fragment, view);
                break;
            // Every code outside 0 to 6 lands here, so an unknown code never does nothing; it
            // toggles text-to-play.
            default:
                onTextToPlayClicked(fragment, view);
        }
    }

    /**
     * Passes the click to the host activity's back handling, and does nothing once getActivity()
     * returns null.
     */
    private static final void onBackClicked(BaseArticleFragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The view model, current article, session and listener are each checked for null, and the
     * click is dropped at the first missing one. The title and logo handlers send the same
     * callback, so the listener cannot tell them apart.
     */
    private static final void onTitleClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        IArticle currentArticle = articlesViewModel2 == null ? null : articlesViewModel2.currentArticle;
        if (currentArticle == null) {
            return;
        }
        ReaderSession readerSession = fragment.getReaderSession();
        if (readerSession == null) {
            return;
        }
        ReaderListener readerListener = readerSession.getReaderListener();
        if (readerListener == null) {
            return;
        }
        readerListener.onArticleReaderTitleOrLogoClicked(currentArticle);
    }

    /**
     * Same path and callback as onTitleClicked.
     */
    private static final void onLogoClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        IArticle currentArticle = articlesViewModel2 == null ? null : articlesViewModel2.currentArticle;
        if (currentArticle == null) {
            return;
        }
        ReaderSession readerSession = fragment.getReaderSession();
        if (readerSession == null) {
            return;
        }
        ReaderListener readerListener = readerSession.getReaderListener();
        if (readerListener == null) {
            return;
        }
        readerListener.onArticleReaderTitleOrLogoClicked(currentArticle);
    }

    /**
     * The article flag and bookmarkedState change before the listener is asked, so the UI reacts
     * at once, and the callback then settles the final value.
     */
    private static final void onBookmarkClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        if (articlesViewModel2 == null) {
            return;
        }
        IArticle currentArticle = articlesViewModel2.currentArticle;
        if (currentArticle == null) {
            return;
        }
        // Kept from before the flip so onFailure can restore the prior value, null included.
        final Boolean wasBookmarked = currentArticle.isBookmarked();
        // Comparing with TRUE treats null as not bookmarked: null becomes true, false becomes
        // true, true becomes false.
        currentArticle.setBookmarked(!Intrinsics.areEqual(currentArticle.isBookmarked(), Boolean.valueOf(true)));
        articlesViewModel2.bookmarkedState.setValue(Boolean.valueOf(Intrinsics.areEqual(currentArticle.isBookmarked(), Boolean.valueOf(true))));
        // With no listener registered, the flip stays in place and is never confirmed or rolled
        // back.
        ReaderListener readerListener = articlesViewModel2.session.getReaderListener();
        if (readerListener == null) {
            return;
        }
        // The second argument is always true here; the callback overwrites both the article flag
        // and bookmarkedState with its outcome.
        readerListener.onArticleBookMarkClicked(currentArticle, true, new BaseListener<Boolean>() {
            // The listener tells the state it ended with.
            @Override
            public void onSuccessListener(Boolean isBookmarked) {
                currentArticle.setBookmarked(isBookmarked);
                articlesViewModel2.bookmarkedState.setValue(isBookmarked);
            }

            @Override
            public void onFailure(ReaderError readerError) {
                // Restores the pre-click flag. bookmarkedState gets false rather than null when
                // that flag was null, because it is compared with TRUE.
                currentArticle.setBookmarked(wasBookmarked);
                articlesViewModel2.bookmarkedState.setValue(Boolean.valueOf(Intrinsics.areEqual(wasBookmarked, Boolean.valueOf(true))));
            }
        });
    }

    /**
     * Only an article whose getHasAudio() is exactly TRUE goes on; null or false ends the click.
     */
    private static final void onAudioClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        if (articlesViewModel2 == null) {
            return;
        }
        IArticle currentArticle = articlesViewModel2.currentArticle;
        if (currentArticle == null) {
            return;
        }
        IArticle iArticle = null;
        if (Intrinsics.areEqual(currentArticle.getHasAudio(), Boolean.valueOf(true))) {
            iArticle = currentArticle;
        }
        if (iArticle == null) {
            return;
        }
        // requireActivity throws if the fragment is detached. When the activity does not implement
        // ORAudioPlayerInteractor, the click does nothing.
        FragmentActivity activity = fragment.requireActivity();
        if (activity instanceof ORAudioPlayerInteractor) {
            ((ORAudioPlayerInteractor) activity).openAudioPlayer(iArticle);
        }
    }

    /**
     * The dialog gets this fragment's view model itself, so its changes apply to the same article
     * state. It is shown with the class's simple name as its fragment tag.
     */
    private static final void onPersonalizeClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        if (articlesViewModel2 == null) {
            return;
        }
        PersonalizeDialogFragment personalizeDialogFragment = new PersonalizeDialogFragment();
        personalizeDialogFragment.viewModel = articlesViewModel2;
        personalizeDialogFragment.show(fragment.requireActivity().getSupportFragmentManager(), Reflection.getOrCreateKotlinClass(PersonalizeDialogFragment.class).getSimpleName());
    }

    /**
     * Unlike the title handler, this one takes the session from the view model, not from the
     * fragment.
     */
    private static final void onShareClicked(BaseArticleFragment fragment, View view) {
        PersonalizeViewModel articlesViewModel2 = fragment.viewModel;
        if (articlesViewModel2 == null) {
            return;
        }
        IArticle currentArticle = articlesViewModel2.currentArticle;
        if (currentArticle == null) {
            return;
        }
        ReaderListener readerListener = articlesViewModel2.session.getReaderListener();
        if (readerListener == null) {
            return;
        }
        readerListener.onShareClicked(currentArticle);
    }

    /**
     * Works as a toggle on fragment.textToPlayState: in STARTED or LOADING it sends STOP, and in
     * any other state it builds text and sends START. Web articles are read from a local HTML
     * file, and native articles from their title, subtitle, author and content blocks. Other
     * article types, or an empty text list, start nothing.
     */
    private static final void onTextToPlayClicked(BaseArticleFragment fragment, View view) {
        String imagePath = null;
        TextToPlayState textToPlayState = fragment.textToPlayState;
        if (textToPlayState != TextToPlayState.STARTED && textToPlayState != TextToPlayState.LOADING) {
            PersonalizeViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                return;
            }
            IArticle currentArticle = viewModel.currentArticle;
            // Set before the type check, so it changes even when nothing ends up playing.
            viewModel.selectedArticle = currentArticle;
            TextToPlayModel model;
            if (currentArticle instanceof ArticleWeb) {
                ArticleWeb articleWeb = (ArticleWeb) currentArticle;
                // Only the path of the URL is used, so the file is read from local storage. A URL
                // without a path gives an empty text list.
                String path = Uri.parse(articleWeb.getTextToPlayFileUrl()).getPath();
                List textList;
                if (path != null) {
                    // The whole file is read with the platform default charset, not a charset
                    // declared in the HTML.
                    String html = FilesKt.readText(new File(path), Charset.defaultCharset());
                    // Drop the <head> section before converting the HTML to plain text
                    int headStart = html.indexOf("<head>");
                    // The +7 is the length of "</head>", and a missing tag's -1 becomes 6. hasHead
                    // subtracts the 7 again, so a missing closing tag, or one before <head>, keeps
                    // the whole HTML. Example: <head> at 10 and </head> at 40 gives headEnd 47 and
                    // keeps [0,10) plus [47,end).
                    int headEnd = html.indexOf("</head>") + 7;
                    boolean hasHead = headStart >= 0 && headEnd - 7 >= headStart;
                    String beforeHead = hasHead ? html.substring(0, headStart) : html;
                    String afterHead = hasHead ? html.substring(headEnd) : "";
                    // After HTML conversion, line breaks and tabs are removed rather than turned
                    // into spaces. The text is then cut into pieces no longer than TextToSpeech's
                    // input limit; with a limit of 4000, 9000 characters become 4000, 4000 and
                    // 1000.
                    textList = StringsKt.chunked(Html.fromHtml(String.format("%s%s", beforeHead, afterHead), 0)
                            .toString().replaceAll("[\\n\\r\\t]+", ""), TextToSpeech.getMaxSpeechInputLength());
                } else {
                    textList = Collections.emptyList();
                }
                model = new TextToPlayModel(articleWeb, textList);
            } else if (currentArticle instanceof ArticleNative) {
                ArticleNative articleNative = (ArticleNative) currentArticle;
                ArrayList<String> headerTexts = new ArrayList<>();
                // Passed to collectTexts as the set of content types to read aloud.
                List playableTypes = CollectionsKt.listOf(new ArticleNativeContentType[]{ArticleNativeContentType.HEADING,
                        ArticleNativeContentType.INTERTITLE, ArticleNativeContentType.PARAGRAPH,
                        ArticleNativeContentType.QUESTION, ArticleNativeContentType.ANSWER,
                        ArticleNativeContentType.DROP_CAP, ArticleNativeContentType.SECTION});
                // A blank title, subtitle or author is skipped, and so is a null result from
                // toSentence. Kept values are added in the order title, subtitle, author.
                String title = articleNative.getTitle();
                if (title != null) {
                    if (StringsKt.isBlank(title)) {
                        title = null;
                    }
                    if (title != null) {
                        String playableText = PersonalizeViewModel.toSentence(title);
                        if (playableText != null) {
                            headerTexts.add(playableText);
                        }
                    }
                }
                String subtitle = articleNative.getSubtitle();
                if (subtitle != null) {
                    if (StringsKt.isBlank(subtitle)) {
                        subtitle = null;
                    }
                    if (subtitle != null) {
                        String playableText = PersonalizeViewModel.toSentence(subtitle);
                        if (playableText != null) {
                            headerTexts.add(playableText);
                        }
                    }
                }
                String author = articleNative.getAuthor();
                if (author != null) {
                    if (StringsKt.isBlank(author)) {
                        author = null;
                    }
                    if (author != null) {
                        String playableText = PersonalizeViewModel.toSentence(author);
                        if (playableText != null) {
                            headerTexts.add(playableText);
                        }
                    }
                }
                // Header texts are passed to plus first and body texts second.
                List allTexts = CollectionsKt.plus(headerTexts, PersonalizeViewModel.collectTexts(articleNative.getContents(), playableTypes));
                model = new TextToPlayModel(articleNative, allTexts);
            } else {
                model = null;
            }
            if (model != null) {
                // An article that yields no text is treated like an unsupported type, and nothing
                // is started.
                if (model.getText().isEmpty()) {
                    model = null;
                }
                if (model != null) {
                    Context requireContext = fragment.requireContext();
                    ReaderSettings readerSettings = viewModel.session.getReaderSettings();
                    List<String> text = model.getText();
                    // Title, preview and image are read again from currentArticle rather than from
                    // the model. Any of them may be null and is then sent as a null extra.
                    IArticle titleArticle = viewModel.currentArticle;
                    String articleTitle = titleArticle != null ? titleArticle.getTitle() : null;
                    IArticle previewArticle = viewModel.currentArticle;
                    String articleDescription = previewArticle != null ? previewArticle.getPreview() : null;
                    IArticle imageArticle = viewModel.currentArticle;
                    if (imageArticle != null) {
                        Map<ArticleImageType, ArticleImage> images = imageArticle.getImages();
                        if (images != null) {
                            // Only the DEFAULT image's local path is sent. imagePath stays null
                            // when there is no images map or no DEFAULT entry.
                            ArticleImage image = images.get(ArticleImageType.DEFAULT);
                            if (image != null) {
                                imagePath = image.getLocalPath();
                            }
                        }
                    }
                    Intent intent = new Intent(requireContext, TTSForegroundService.class);
                    intent.setAction("START");
                    // Copied into an ArrayList because putStringArrayListExtra takes that type.
                    intent.putStringArrayListExtra("extra_article_text", new ArrayList<>(text));
                    intent.putExtra("extra_language", readerSettings.getTextToSpeechPreferredLanguage());
                    intent.putExtra("extra_article_title", articleTitle);
                    intent.putExtra("extra_article_description", articleDescription);
                    intent.putExtra("extra_article_image", imagePath);
                    fragment.requireContext().startService(intent);
                }
            }
            return;
        }
        // Reached only in STARTED or LOADING; the same service gets STOP with no extras.
        Context requireContext2 = fragment.requireContext();
        Intent intent = new Intent(requireContext2, TTSForegroundService.class);
        intent.setAction("STOP");
        fragment.requireContext().startService(intent);
    }
}
