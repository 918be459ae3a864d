package pro.valretor.valreTorPro.RB_Digital;

/** How a roadbook waypoint stands against the track, as the geometry check grades it. */
public enum IssueLevel {
    EXACT_MATCH,
    AUTO_FIXABLE,
    MANUAL_REVIEW
}
