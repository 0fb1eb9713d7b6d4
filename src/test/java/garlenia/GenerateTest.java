/*
 * Runs the GO button end to end on a copy of a sample review, then parses the saved file again
 * with Review and checks the text it holds. go fills both path fields on a fresh frame, ticks the
 * named boxes, clicks GO, closes the message it shows and returns that message. section flattens
 * the headings and paragraphs of one element into lines, for matching with contains. The sample
 * and the language file are found by relative paths, so the tests must run with the project root
 * as working folder.
 */
package garlenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * GO on a copy of the sample review with the English language file, as a user runs it.
 */
public class GenerateTest {

    /**
     * The folder is new for each test, so the copy of the review and any backup beside it never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File review;
    /**
     * This is not final, so a test can point it at a changed copy of the language file before
     * calling go.
     */
    private String language = "languages/English.xml";

    /**
     * Runs before each test, so every test starts from an unchanged sample.
     */
    @Before
    public void copySample() throws Exception {
        // The copy is named review.rm5, so a backup is expected beside it as review_backup.rm5.
        review = new File(tmp.getRoot(), "review.rm5");
        Files.copy(Paths.get("src/test/resources/sample.rm5"), review.toPath());
    }

    /** Fills the fields, ticks the boxes, clicks GO and closes the message it shows. */
    private String go(String... boxes) throws Exception {
        // Each call builds a new frame, so a test that calls go twice starts both runs from a
        // fresh window.
        FrameTextGen frame = new FrameTextGen();
        Gui.<JTextField>field(frame, "file_path").setText(review.getPath());
        Gui.<JTextField>field(frame, "lang_path").setText(language);
        for (String box : boxes) {
            // The names are field names of the frame, so backup and the section boxes are ticked
            // in the same way.
            Gui.<JCheckBox>field(frame, box).setSelected(true);
        }
        // The click is posted without waiting, because GO ends in a modal message dialog.
        Gui.mouse(Gui.field(frame, "btn_start"), MouseEvent.MOUSE_CLICKED);
        JOptionPane message = Gui.dialog();
        // answer waits until the click handler has finished, so whatever it writes is on disk
        // before the caller parses the review.
        Gui.answer(() -> message.setValue(JOptionPane.OK_OPTION));
        // The pane keeps its message after it is closed, so the text can still be read here.
        return (String) message.getMessage();
    }

    /** The headings and paragraphs of a section of the saved review, a line each. */
    private String section(String tag) throws Exception {
        // The first element with the tag is taken, and getElementsByTagName("*") lists every
        // element below it in document order, so nested headings come in reading order. If the tag
        // is absent, item(0) is null and the test fails with a NullPointerException.
        NodeList nodes = ((Element) new Review(review).doc.getElementsByTagName(tag).item(0)).getElementsByTagName("*");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = nodes.item(i).getNodeName();
            // Only HEADING and P are kept, and each gives its full text content, text of nested
            // links included, as one line; a heading and its paragraph give "1.1 Pain relief\n"
            // followed by the paragraph.
            if (name.equals("HEADING") || name.equals("P")) {
                text.append(nodes.item(i).getTextContent()).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * The failure message shows the missing part and the whole text that was searched.
     */
    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue("'" + part + "' in:\n" + text, text.contains(part));
        }
    }

    @Test
    public void backupHoldsTheEarlierContent() throws Exception {
        // The bytes are read before GO, so the backup can be compared with them byte for byte.
        byte[] before = Files.readAllBytes(review.toPath());
        go("backup");
        assertArrayEquals(before, Files.readAllBytes(tmp.getRoot().toPath().resolve("review_backup.rm5")));
        // Even with no section box ticked, GO is expected to add the acknowledgement note.
        assertTrue(section("ACKNOWLEDGEMENTS").contains("automatic text generator"));
    }

    @Test
    public void abstractIsWrittenBetweenMarkers() throws Exception {
        go("cbAbstract");
        String text = section("ABSTRACT");
        assertTrue(text, text.startsWith("Start of automatically generated text"));
        assertHas(text, "effects of drug a for headache.", "up to 15/3/2025.", "studied drug a for headache.",
                "makes two comparisons.", "'drug a' compared with 'placebo for headache':",
                "(n=118 , 2 RCTs, RR 1.46  CI 1.10 to 1.90, moderate quality)",
                "'drug a' compared with 'drug b for headache':",
                "(n=300 , 3 RCTs, RR 0.70  CI 0.50 to 0.90, high quality)");
        // Splitting on new lines makes the last line the final paragraph, which must be the end
        // marker.
        String[] lines = text.split("\n");
        assertTrue(text, lines[lines.length - 1].startsWith("End of automatically generated text"));
    }

    @Test
    public void resultsOfSearchLinkTheFlowDiagramAndCountStudies() throws Exception {
        go("cbResult");
        // The first LINK in the saved review is expected to point at the flow diagram, FIG-02.
        Element link = (Element) new Review(review).doc.getElementsByTagName("LINK").item(0);
        assertEquals("FIG-02", link.getAttribute("REF"));
        // The counts are expected in words, for example seven references, not in digits.
        assertHas(section("SEARCH_RESULTS"), "flow diagram (Figure 2).", "found seven references.",
                "excluded two studies (two references).", "included three studies (four references).");
    }

    @Test
    public void effectsOfInterventionHaveASubsectionForEachComparisonOutcomeAndSubgroup() throws Exception {
        go("cbEffects");
        String text = section("INTERVENTION_EFFECTS");
        assertHas(text, "makes two comparisons. In all, three studies were included.",
                "1. Comparison 1: Drug A vs placebo\nThis comparison has a total of three outcomes.",
                "1.1 Pain relief\n", "118 participants", "(RR 1.46 CI 1.1 to 1.9)", "(Chi2=4.44; df=1.0; P=0.03; I2=55%)",
                "1.1.1 Adults\n", "59 participants", "(RR 1.5 CI 1.05 to 2.1)", "(Analysis 1.1).",
                "1.1.2 Children\n", "1.2 Pain score\n", "(MD 0.5 CI -0.2 to 1.3)",
                "1.3 Pain duration (skewed data)\nThe data of this outcome were skewed in two studies.",
                "2. Comparison 2: Drug A versus drug B\nThis comparison has a total of two outcomes.",
                "2.1 Days off work\n", "300 participants", "(RR 0.7 CI 0.5 to 0.9)", "(Chi2=3.08; df=2.0; P=0.21; I2=35%)",
                "2.2 Adverse events\n");
        NodeList links = new Review(review).doc.getElementsByTagName("LINK");
        // Index 2 is the third link, so the links are expected to follow the outcome order, from
        // .01 to .03.
        assertEquals("CMP-001.01", ((Element) links.item(0)).getAttribute("REF"));
        assertEquals("CMP-001.03", ((Element) links.item(2)).getAttribute("REF"));
    }

    @Test
    public void discussionHasTheWarningAndEachSummaryOfFindingsRow() throws Exception {
        go("cbDiscussion");
        assertHas(section("SUMMARY_OF_RESULTS"), "This text is generated from the SOF table.",
                "1. Drug A compared with placebo for headache\n",
                "1.1 Pain relief Follow-up 4 weeks\nn=118 , 2 RCTs, RR 1.46  CI 1.10 to 1.90,  moderate quality.\n",
                "2. Drug A compared with drug B for headache\n",
                "2.1 Days off work\nn=300 , 3 RCTs, RR 0.70  CI 0.50 to 0.90,  high quality.\n");
    }

    @Test
    public void everyGoLeavesOneAcknowledgementNote() throws Exception {
        // GO runs twice on the same file to show that the note is not added twice.
        for (int run = 0; run < 2; run++) {
            assertTrue(go().startsWith("Your text was successfuly generated."));
        }
        Element ack = (Element) new Review(review).doc.getElementsByTagName("ACKNOWLEDGEMENTS").item(0);
        // Exactly two child nodes and a single A element mean one note beside the existing thanks
        // paragraph, however many runs there have been.
        assertEquals(2, ack.getChildNodes().getLength());
        assertEquals(1, ack.getElementsByTagName("A").getLength());
        assertHas(section("ACKNOWLEDGEMENTS"), "We thank the editors.\n", "automatic text generator. To learn more, click here.\n");
    }

    @Test
    public void titlesWithoutASeparatorStopGoAndLeaveTheFile() throws Exception {
        // Each case holds the text to replace, its replacement, the box to tick and a part of the
        // expected message. Putting "and" in place of "vs" or "compared with" leaves a title
        // without its separator.
        String[][] cases = {
            {">Drug A vs placebo<", ">Drug A and placebo<", "cbEffects", "Effects of Intervention"},
            {"<TITLE>Drug A compared with placebo", "<TITLE>Drug A and placebo", "cbAbstract", "for Abstract"}};
        for (String[] c : cases) {
            // The sample is read and written as UTF-8, so the file differs from the sample only in
            // the replaced title.
            byte[] broken = new String(Files.readAllBytes(Paths.get("src/test/resources/sample.rm5")), "UTF-8").replace(c[0], c[1]).getBytes("UTF-8");
            Files.write(review.toPath(), broken);
            String message = go(c[2]);
            assertTrue(message, message.contains(c[3]));
            // The file must match the broken copy byte for byte, so nothing, not even part of the
            // text, may have been saved.
            assertArrayEquals(broken, Files.readAllBytes(review.toPath()));
        }
    }

    @Test
    public void anExistingBackupStopsGoWithAnErrorAndLeavesTheFile() throws Exception {
        byte[] before = Files.readAllBytes(review.toPath());
        // An empty backup file is put there first, so GO meets an existing backup.
        Files.write(tmp.getRoot().toPath().resolve("review_backup.rm5"), new byte[0]);
        String message = go("backup", "cbAbstract");
        // The message must start with the class name of the exception, so the user sees why
        // nothing was written.
        assertTrue(message, message.startsWith("The text could not be generated: java.nio.file.FileAlreadyExistsException"));
        assertArrayEquals(before, Files.readAllBytes(review.toPath()));
    }

    @Test
    public void includedSentenceIsWrittenWhenItsTemplateHasFewerVersionsThanTheExcludedOne() throws Exception {
        // The excluded sentence is given 100 versions, V0 to V99, inside the same template by
        // swapping the single V0 attribute for all of them.
        String excluded = "V0=\"We excluded X studies (Y references).\"";
        StringBuilder versions = new StringBuilder(excluded);
        for (int v = 1; v < 100; v++) {
            versions.append(excluded.replace("V0", " V" + v));
        }
        File many = tmp.newFile("Many.xml");
        Files.writeString(many.toPath(), Files.readString(Paths.get(language)).replace(excluded, versions));
        // Pointing language at Many.xml makes go load the enlarged template file in place of the
        // English one.
        language = many.getPath();
        go("cbResult");
        // Both sentences must appear in one run of text, the included one right after the excluded
        // one.
        assertHas(section("SEARCH_RESULTS"), "excluded two studies (two references). We included three studies (four references).");
    }

    @Test
    public void anUnrecognisedOutcomeTypeOnlySaysItHasStudies() throws Exception {
        // String.replace changes every occurrence, so both the opening and closing tags of each
        // outcome become IPD_OUTCOME and the file stays well formed.
        Files.writeString(review.toPath(), Files.readString(review.toPath()).replace("CONT_OUTCOME", "IPD_OUTCOME"));
        assertTrue(go("cbEffects").startsWith("Your text was successfuly generated."));
        // The Pain score outcome then gets only the fallback sentence, and the next heading
        // follows it directly.
        assertHas(section("INTERVENTION_EFFECTS"), "1.2 Pain score\nThis outcome only has studies.\n1.3 Pain duration");
    }

    @Test
    public void outcomeAndSubgroupTextFollowSignificanceHeterogeneityStudiesAndTotals() throws Exception {
        go("cbEffects");
        // Each expected string keeps its exact spacing, double spaces included, because contains
        // matches character for character. For example, I2=55% gives substantial and 40% gives
        // moderate; an interval from 1.1 to 1.9 lies wholly above 1, so it is significant, while
        // 0.8 to 1.6 contains 1, so it is not.
        assertHas(section("INTERVENTION_EFFECTS"),
                // Interval wholly above 1, I2 of 50 and over, several studies with subgroups.
                "reported in two studies, split into two subgroups, with 118 participants.  The difference between 'drug a' and 'placebo' was statistically significant (RR 1.46 CI 1.1 to 1.9). The heterogeneity was substantial (Chi2=4.44; df=1.0; P=0.03; I2=55%).\n",
                // One study, I2 under 30.
                "reported in one study, with 59 participants. The difference between 'drug a' and 'placebo' was statistically significant (RR 1.5 CI 1.05 to 2.1).   (Analysis 1.1).\n",
                // Interval across 1, I2 from 30 to 50.
                "There was no statistically significant difference between 'drug a' and 'placebo' (RR 0.9 CI 0.8 to 1.6).  The heterogeneity was moderate (Chi2=1.67; df=1.0; P=0.2; I2=40%). (Analysis 1.1).\n",
                "1.2 Pain score\nThis outcome was reported in one study, with 60 participants. No subgroup analysis was done. There was no statistically significant difference",
                // Interval wholly below 1.
                "was statistically significant (RR 0.7 CI 0.5 to 0.9). The heterogeneity was moderate",
                // TOTALS not YES.
                "2.2 Adverse events\nThis outcome was reported in two studies.\n");
    }

    @Test
    public void summaryOfFindingsRowsMergedEmptyAndNotEstimable() throws Exception {
        // Both boxes are ticked in one run, so the abstract and the summary of results are written
        // from the same summary of findings rows.
        go("cbAbstract", "cbDiscussion");
        assertHas(section("ABSTRACT"),
                "Pain relief  (Follow-up 4 weeks): a clear difference",
                "Pain score: no clear difference (n=60 , 1 RCT, MD 0.50  CI -0.20 to 1.30, low).",
                "The mean quality of life score was  2 points higher  (1 to 3 higher, n=60 , 1 RCT, low quality).",
                "No effect could be estimated for Withdrawals.");
        // The Withdrawals row has no estimate, so its line shows the not estimable text and a dash
        // in place of the quality.
        assertHas(section("SUMMARY_OF_RESULTS"),
                "1.2 Pain score\nn=60 , 1 RCT, MD 0.50  CI -0.20 to 1.30,  low.\n1.4 Quality of life\n",
                "n=60 , 1 RCT, the mean quality of life score was  2 points higher  (1 to 3 higher),   low quality.\n",
                "1.5 Withdrawals\nNo information about participants, Not estimable,  -.\n");
    }
}
