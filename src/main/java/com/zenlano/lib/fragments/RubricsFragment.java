/*
 * Shows the blocks of one menu entry in a RecyclerView with pull-to-refresh, using a linear list
 * on phones and a grid on tablets. newInstance stores the entry and a deeplink flag in the
 * arguments, and onCreate reads them and builds the adapter. onViewCreated either redraws the list
 * kept on the retained instance or loads it through the view model on a background thread and
 * sends a Xiti screen tag. Results are handled by displayALaUne or displayError, which switch to
 * the UI thread and stop the progress indicators. The adapter reports clicks back through this
 * fragment's interface methods between onResume and onPause.
 */
package com.zenlano.lib.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zenlano.lib.App;
import com.zenlano.lib.DeviceManager;
import com.zenlano.lib.R;
import com.zenlano.lib.activities.ArticleActivity;
import com.zenlano.lib.activities.DiapoActivity;
import com.zenlano.lib.activities.HomeXdActivity;
import com.zenlano.lib.activities.LandingPageOffers;
import com.zenlano.lib.adapters.BaseALaUneAdapter;
import com.zenlano.lib.adapters.MobileALaUneAdapter;
import com.zenlano.lib.adapters.TabletALaUneAdapter;
import com.zenlano.lib.managers.BookmarkManager;
import com.zenlano.lib.managers.SelligentManager;
import com.zenlano.lib.objects.Article;
import com.zenlano.lib.objects.BaseObject;
import com.zenlano.lib.objects.BlockALaUne;
import com.zenlano.lib.objects.MenuEntry;
import com.zenlano.lib.tools.ChromeCustomTabs;
import com.zenlano.lib.tools.Utils;
import com.zenlano.lib.tools.Xiti;
import com.zenlano.lib.viewmodels.BaseViewModel;
import com.zenlano.lib.viewmodels.RubricsViewModel;
import com.zenlano.lib.views.FragmentHeaderView;

import java.util.List;

import org.koin.java.KoinJavaComponent;

public class RubricsFragment extends BaseFragment implements BlockListAdapterClickInterface {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them, so
     * both must stay in step.
     */
    private static final String MENU_ENTRY = "menu_entry";
    private static final String IS_DEEPLINK = "isDeeplink";

    private MenuEntry menuEntry;
    /**
     * Stays null when the fragment gets no arguments. initAdapter unboxes it on tablets, so
     * tablets need the fragment built through newInstance.
     */
    private Boolean isDeeplink;
    //Vue
    private ProgressBar mProgressView;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvRubrics;
    private BaseALaUneAdapter adapter;
    private Button icBack;
    private FragmentHeaderView headerView;
    /**
     * Last list delivered to displayALaUne. Because the instance is retained, it outlives the view
     * and lets onViewCreated redraw without a new request.
     */
    private List<? extends BlockALaUne> rubricBlocks;

    //ViewModel
    private RubricsViewModel viewModel = KoinJavaComponent.get(RubricsViewModel.class);

    @Override
    public BaseViewModel getViewModel() {
        return viewModel;
    }

    /**
     * putBoolean unboxes isDeeplink, so passing null throws NullPointerException here.
     */
    public static RubricsFragment newInstance(MenuEntry menuEntry, Boolean isDeeplink) {
        RubricsFragment fragment = new RubricsFragment();
        Bundle args = new Bundle();
        args.putParcelable(MENU_ENTRY, menuEntry);
        args.putBoolean(IS_DEEPLINK, isDeeplink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Récupérer les données sur l'activité si arguments
        Bundle args = getArguments();
        // Without arguments both fields stay null, but the adapter is still created and given this
        // fragment as callback. createAdapter has to run before setCallback because the adapter
        // does not exist until then.
        if (args != null) {
            menuEntry = args.getParcelable(MENU_ENTRY);
            isDeeplink = args.getBoolean(IS_DEEPLINK);
        }

        //Créer l'adapter pour la vue
        createAdapter();
        //L'objet n'est pas détruit lors de la destruction de la vue (changement d'orientation)
        setRetainInstance(true);
        //Gestion de l'interaction de l'adapter
        adapter.setCallback(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rubrics, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Must run first, since every later line here reads the view fields it assigns.
        getViewsById(view);

        //Action bouton back
        icBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // INVISIBLE rather than GONE, so the hidden back button still keeps its place in the
        // header on tablets.
        if (DeviceManager.INSTANCE.isTablet()) icBack.setVisibility(View.INVISIBLE);

        //Action swipe listener
        swipeContainer.setOnRefreshListener(() -> getDataFromServer(menuEntry, false));

        //init de l’adapter avec le recycler view
        initAdapter();
        rvRubrics.setHasFixedSize(true);

        // The rubric list kept by this fragment is reused when the view is recreated, which skips
        // the server call and the Xiti tag.
        if (rubricBlocks != null && !rubricBlocks.isEmpty())
            adapter.refresh(rubricBlocks);
        else if (menuEntry != null) {
            //récupération des pavés
            getDataFromServer(menuEntry, true);
            //Envoi du xitiTag
            sendXitiTag(menuEntry);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager so a tablet grid takes the column count for the new
        // orientation. The same adapter instance is attached again.
        initAdapter();
    }

    @Override
    public void onResume() {
        // The callback is attached again here because onPause removes it, so the adapter reports
        // clicks only while the fragment is resumed.
        super.onResume();
        //rattachement du callback sur l'adapterad
        if (adapter != null) adapter.setCallback(this);
        //Gestion du libellé de la rubrique
        if (menuEntry != null) headerView.setupLayoutForRubric(menuEntry.mLabel);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adapter != null) adapter.removeCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the app-wide list that displayALaUne fills, so it no longer holds this rubric's
        // blocks once the fragment is destroyed.
        App.Companion.clearRubricList();
    }

    @Override
    public void displayALaUne(List<? extends BlockALaUne> blocks) {
        // Stored in App and in the field before switching threads, so the data is kept even when
        // no activity is attached and the UI update is skipped. The next onViewCreated then
        // redraws from rubricBlocks.
        App.Companion.addRubricList(blocks);
        rubricBlocks = blocks;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Progress stops even when blocks is null, and in that case the adapter keeps its
                // old content.
                stopProgressViews();
                //Gestion du libellé de la rubrique
                if (menuEntry != null) headerView.setupLayoutForRubric(menuEntry.mLabel);
                //Rafraichissement du RecyclerView
                if (blocks != null) adapter.refresh(blocks);
                // Returns to the first item so a reloaded list starts at its top.
                rvRubrics.scrollToPosition(0);
            });
        }
    }

    @Override
    public void displayError() {
        if (getActivity() != null) {
            // Only the indicators are cleared, so the list keeps whatever it showed before the
            // failed request.
            getActivity().runOnUiThread(this::stopProgressViews);
        }
    }

    @Override
    public void goToArticle(Article articleClicked) {
        ArticleActivity.Companion.displayArticleActivity(getActivity(), articleClicked, false, false);
    }

    @Override
    public void clickBookmarkArticle(BaseObject baseObject) {
        // Works as a toggle: an absent item is saved and a present one is removed, both under the
        // app files directory. The snackbar reports which action ran and whether it succeeded.
        if (!BookmarkManager.INSTANCE.isExist(baseObject)) {
            if (BookmarkManager.INSTANCE.saveFavoris(App.Companion.getMInstance().getFilesDir(), baseObject)) {
                Utils.getSnackbar(rvRubrics, R.string.bookmark_saved_ok, Snackbar.LENGTH_LONG).show();
            } else {
                Utils.getSnackbar(rvRubrics, R.string.bookmark_saved_nok, Snackbar.LENGTH_LONG).show();
            }
        } else if (BookmarkManager.INSTANCE.removeFavoris(App.Companion.getMInstance().getFilesDir(), baseObject)) {
            Utils.getSnackbar(rvRubrics, R.string.bookmark_removed_ok, Snackbar.LENGTH_LONG).show();
        } else {
            Utils.getSnackbar(rvRubrics, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG).show();
        }
        // Sent after every click, whatever the direction or outcome of the save or removal.
        SelligentManager.INSTANCE.sendBookmarkTag();
    }

    @Override
    public void shareArticle(BaseObject baseObject) {
        Utils.share(getContext(), baseObject, false);
    }

    @Override
    public void followDeeplink(String deeplinkUri) {

    }

    @Override
    public void goToVideoArticle(Article article) {
        //on bypass la video
        goToArticle(article);
    }

    @Override
    public void goToDiaporamaArticle(Article article) {
        DiapoActivity.Companion.displayDiapoActivity(getActivity(), article, false);
    }

    @Override
    public void goToBookmarkTab() {

    }

    @Override
    public void goToGroupement(Article article) {

    }

    @Override
    public void goToHomeMagazineTab() {

    }

    @Override
    public void goToHomeLeSeptTab() {

    }

    @Override
    public void goToChromeCustomTab(String url) {
        // Navigation callbacks that need an activity do nothing while the fragment is detached.
        if (getActivity() != null)
            ChromeCustomTabs.INSTANCE.launchStandardTab(getActivity(), url);
    }

    @Override
    public void goToLandingPage(String url) {
        if (getActivity() != null)
            LandingPageOffers.Companion.displayLandingPageActivity(getActivity(), HomeXdActivity.class, url);
    }

    @Override
    public void clickCard(int position) {

    }

    public void getDataFromServer(MenuEntry menuEntry, boolean progressVisibility) {
        // Runs on the caller's thread, which must be the main thread because it touches a view.
        // The swipe listener passes false because the swipe spinner already shows progress.
        if (progressVisibility)
            mProgressView.setVisibility(View.VISIBLE);
        // Stored so that refresh and the swipe listener reload the same entry.
        this.menuEntry = menuEntry;
        // The request runs on a new thread and is skipped if the fragment has lost its activity by
        // the time the thread runs.
        new Thread(() -> {
            if (getActivity() != null) {
                viewModel.getRubricsFromServer(menuEntry);
            }
        }).start();
    }

    private void stopProgressViews() {
        // Each indicator is changed only while it is active, so the call does nothing to one that
        // is not running.
        if (mProgressView.getVisibility() == View.VISIBLE)
            mProgressView.setVisibility(View.GONE);
        if (swipeContainer.isRefreshing())
            swipeContainer.setRefreshing(false);
    }

    public void refresh() {
        // Always shows the central progress bar, unlike a swipe reload.
        getDataFromServer(menuEntry, true);
    }

    public void sendXitiTag() {
        // Requires a non-null label but sends the slug. The 0, empty string and "list" arguments
        // are the same for every rubric.
        if (menuEntry != null && menuEntry.mLabel != null)
            Xiti.INSTANCE.sendScreenList(0, menuEntry.mSlug, "", "list");
    }

    public void sendXitiTag(MenuEntry menuEntry) {
        // Needs both the stored entry and the argument to be non-null, and the tag uses the
        // argument's slug. When called from onViewCreated, both are the same object.
        if (this.menuEntry != null && menuEntry != null && menuEntry.mLabel != null)
            Xiti.INSTANCE.sendScreenList(0, menuEntry.mSlug, "", "list");
    }

    //////////////// INIT /////////////////

    private void getViewsById(View convertView) {
        // Must run again after each view recreation, because the retained fields would otherwise
        // still point at the old views.
        mProgressView = convertView.findViewById(R.id.progress_rubrics);
        swipeContainer = convertView.findViewById(R.id.swipe_rubrics_container);
        rvRubrics = convertView.findViewById(R.id.rv_rubrics);
        icBack = convertView.findViewById(R.id.btn_header_back);
        headerView = convertView.findViewById(R.id.header_rubric);
    }

    private void createAdapter() {
        // Chosen once per instance in onCreate. Because the instance is retained, the same adapter
        // carries over across view recreation and orientation changes.
        if (DeviceManager.INSTANCE.isTablet()) adapter = new TabletALaUneAdapter();
        else adapter = new MobileALaUneAdapter();
    }

    private void initAdapter() {
       int portraitCol, landscapeCol;

        // Phones get one linear column. Tablets get a grid whose column count depends on
        // orientation and isDeeplink: portrait gives 1, or 2 for a deeplink, and landscape gives
        // 2, or 3. A tablet in landscape opened by deeplink therefore shows 3 columns.
        if (!DeviceManager.INSTANCE.isTablet()) {
            rvRubrics.setLayoutManager(new LinearLayoutManager(getContext()));
        }else if (getActivity() != null) {

            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                portraitCol = isDeeplink ? 2 : 1;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), portraitCol);
                rvRubrics.setLayoutManager(gridLayoutManager);
            }else{
                landscapeCol = isDeeplink ? 3 : 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), landscapeCol);
                rvRubrics.setLayoutManager(gridLayoutManager);
            }
        }
        // Set even when a tablet has no activity, in which case no layout manager was assigned
        // above.
        rvRubrics.setAdapter(adapter);
    }
}
