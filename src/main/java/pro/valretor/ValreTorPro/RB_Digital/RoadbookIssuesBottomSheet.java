/*
 * Bottom sheet that lists the issues found for a roadbook and offers two bulk actions, both
 * delegated to the hosting MakeRoadbook activity. The issue list travels through the fragment
 * arguments and is read back in onCreate, and onCreateView builds the views from that list
 * afterwards. Button visibility is computed from the issues when the view is built: auto-fix needs
 * at least one auto-fixable issue, and PK adjustment needs every issue to be an exact match.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Roadbook.Waypoint;

public class RoadbookIssuesBottomSheet extends BottomSheetDialogFragment {

    private List<RoadbookIssue> issues = new ArrayList<>();

    private RecyclerView recyclerView;
    private Button btnAutoFix, btnAdjustPK;

    private RoadbookIssuesAdapter adapter;

    /**
     * Copies the list into an ArrayList so it can be stored as a Serializable argument.
     */
    public static RoadbookIssuesBottomSheet newInstance(List<RoadbookIssue> issues) {
        RoadbookIssuesBottomSheet sheet = new RoadbookIssuesBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("issues", new ArrayList<>(issues));
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            issues = (ArrayList<RoadbookIssue>) getArguments().getSerializable("issues");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.sheet_roadbook_issues,
                container,
                false
        );

        // Order matters: the recycler and button setup both use the views looked up here.
        initViews(v);
        initRecycler();
        initButtons();

        return v;
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerIssues);
        btnAutoFix = v.findViewById(R.id.btnAutoFix);
        btnAdjustPK = v.findViewById(R.id.btnAdjustPK);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoadbookIssuesAdapter(issues, w -> {

            // DELEGACIÓN TOTAL al MakeRoadbook
            if (getActivity() instanceof MakeRoadbook) {
                ((MakeRoadbook) getActivity())
                        .go2Waypoint(w, true);
            }

            // Cerrar BottomSheet con pequeño retraso (100 ms)
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dismiss();
            }, 100);

        });

        // This is the adapter attached to the list; tapping a row's go button moves the activity
        // to that waypoint and closes the sheet straight away.
        recyclerView.setAdapter(new RoadbookIssuesAdapter(
                issues,
                new OnWaypointGoListener() {
                    @Override
                    public void onGo(Waypoint wp) {
                        if (getActivity() != null) {
                            ((MakeRoadbook) getActivity())
                                    .go2Waypoint(wp, true);
                        }
                        dismiss();
                    }
                }
        ));
    }

    private void initButtons() {

        updateAutoFixVisibility();
        btnAdjustPK.setVisibility(canFixDistances() ? View.VISIBLE : View.GONE);


        btnAdjustPK.setOnClickListener(v -> {

            if (getActivity() instanceof MakeRoadbook) {
                ((MakeRoadbook) getActivity())
                        .adjustRoadbookPKs();
            }

            dismiss();
        });


        // When the host is MakeRoadbook, the fix runs and the sheet is dismissed; the visibility
        // and list refresh run afterwards either way.
        btnAutoFix.setOnClickListener(v -> {
            if (getActivity() instanceof MakeRoadbook) {
                ((MakeRoadbook) getActivity())
                        .autoFixRoadbook();
                dismiss();
            }
            updateAutoFixVisibility();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Shows auto-fix only when some issue is both fixable and AUTO_FIXABLE; EXACT_MATCH issues
     * never qualify, since analyze marks them not fixable.
     */
    private void updateAutoFixVisibility() {

        boolean hasFixable = false;

        for (RoadbookIssue i : issues) {
            if (i.fixable && i.level == IssueLevel.AUTO_FIXABLE) {
                hasFixable = true;
                break;
            }
        }

        btnAutoFix.setVisibility(hasFixable ? View.VISIBLE : View.GONE);
    }


    /**
     * PK adjustment is offered only when every issue is an exact match with a known track distance
     * and a waypoint, and at least one of them differs from its pk by more than 10 m. Example:
     * exact matches off by 3, 25 and 0 m return true, while a single AUTO_FIXABLE issue in the
     * list returns false.
     */
    private boolean canFixDistances() {

        if (issues == null || issues.isEmpty()) {
            return false;
        }

        boolean needsFix = false;

        for (RoadbookIssue issue : issues) {

            // Si hay alguno que no coincide exactamente → bloqueamos
            if (issue.level != IssueLevel.EXACT_MATCH) {
                return false;
            }

            // Si hay alguno con TR inválida → bloqueamos
            if (issue.trackDistanceMeters < 0) {
                return false;
            }

            if (issue.wp == null) {
                return false;
            }

            if (Math.abs(issue.trackDistanceMeters - issue.wp.pk) > 10) {
                needsFix = true;
            }
        }

        return needsFix;
    }

}
