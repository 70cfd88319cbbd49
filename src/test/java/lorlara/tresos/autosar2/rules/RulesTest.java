/*
 * Checks vendor-specific module definitions (VSMD) against standardized ones (StMD) in two ways.
 * Through the host, using resource files, where the order and contents of the violations are
 * compared. Directly, by running a RuleEngine with chosen rules on small Demo definitions that
 * load writes to numbered temp files. Each direct case compares the rule names reported against an
 * expected list, with an empty list meaning no violation. rulesPerRelease checks which rule
 * variants the host picks for 3.2.1, 4.2.2 and 4.8.0.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import lorlara.tresos.autosar2.rules.asr413.Rule_TpsEcuc_2038_2040_ASR41;
import lorlara.tresos.autosar2.rules.asr413.Rule_TpsEcuc_06045;
import lorlara.tresos.autosar2.rules.asr421.Rule_TpsEcuc_08039;
import lorlara.tresos.datamodel2.asc.rules.IRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleEngine;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;

/** J8: vendor module definitions checked against standardized ones. */
class RulesTest extends HostTest {

	/**
	 * Counter for unique temp file names; it is shared by all tests in the class and never reset.
	 */
	static int s_files;

	/**
	 * Keeps the engine's order and any duplicates, so one rule can appear several times.
	 */
	private static List<String> names(List<RuleEngine.Violation> violations) {
		return violations.stream().map(v -> v.rule).collect(Collectors.toList());
	}

	@Test
	void checkThroughHostReportsDeviations() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		File stmd = new File("src/test/resources/rules/Demo_StMD.xdm");
		// A matching VSMD must give an empty list; the same status is then reused for the
		// deviating file.
		assertTrue(s_host.check(stmd, new File("src/test/resources/rules/Demo_VSMD.xdm"), null, status).isEmpty());

		List<RuleEngine.Violation> violations = s_host.check(stmd, new File("src/test/resources/rules/Demo_VSMD_deviating.xdm"), null, status);
		// Exactly 13 violations in this order; TpsEcuc_06051_ASR41, for example, is reported three
		// times.
		assertEquals(List.of("TpsEcuc_06049", "EcucSws_6049_6050", "TpsEcuc_06051_ASR41", "EcucSws_1003", "EcucSws_6008", "TpsEcuc_08005_ASR42",
				"EcucSws_1007", "TpsEcuc_06051_ASR41", "EcucSws_1003", "EcucSws_6007", "EcucSws_6008", "EcucSws_1008", "TpsEcuc_06051_ASR41"), names(violations));
		// Index 11 is the EcucSws_1008 entry, counting from 0 in the list above.
		RuleEngine.Violation typeChanged = violations.get(11);
		assertEquals("The VSMD node /Vendor/VendorDefs/Demo/General/Timeout must be of same type as StMD node /AUTOSAR/EcucDefs/Demo/General/Timeout", typeChanged.message);
		// Index 9 is EcucSws_6007, whose violation has no VSMD node and shows "-" as its path.
		assertEquals("-", violations.get(9).vsmdPath);
	}

	/** Runs the rules on a StMD and a VSMD module definition Demo, each given by its XDM content. */
	private static List<String> check(String stmdBody, String vsmdBody, IRule... rules) throws Exception {
		// The StMD lives under /AUTOSAR/AUTOSARDefs/Demo and the VSMD under
		// /Vendor/VendorDefs/Demo, because load appends "Defs" to the package name.
		DataModel stmd = load("AUTOSAR", stmdBody);
		DataModel vsmd = load("Vendor", vsmdBody);
		// The engine runs only the rules passed in, with the StMD first and the VSMD second.
		return names(new RuleEngine(List.of(rules)).check(stmd, vsmd));
	}

	private static DataModel load(String pkg, String body) throws Exception {
		// Post-increment: the first call writes 0.xdm and the next 1.xdm, so no earlier file is
		// overwritten.
		Path file = s_dir.resolve((s_files++) + ".xdm");
		// The body follows a RELEASE attribute of asc:4.2.2, so both sides of every direct check
		// share that release.
		Files.writeString(file, "<xdm><package name=\"" + pkg + "\"><package name=\"" + pkg + "Defs\"><schema kind=\"container\" name=\"Demo\" type=\"MODULE-DEF\">"
				+ "<a name=\"RELEASE\" value=\"asc:4.2.2\"/>" + body + "</schema></package></package></xdm>");
		OperationStatus status = OperationStatus.getOkStatus();
		// The model comes from the loaded root node; any load problem fails the test with the
		// status text.
		DataModel model = ASLoadSaveUtility.load(URI.createFileURI(file.toFile(), status), null, status).getRootNode().getDataModel();
		assertTrue(status.isOk(), status.toString());
		return model;
	}

	/**
	 * The caller's content goes into %s. Content that itself holds %s is inserted literally, which
	 * leaves a second slot to fill.
	 */
	private static final String GENERAL = "<schema kind=\"container\" name=\"General\">%s</schema>";

	@Test
	void multiplicities() throws Exception {
		// the VSMD module definition must be 1..1 from 4.0 on
		assertEquals(List.of("EcucSws_1001_40"), check("", "<a name=\"LOWER-MULTIPLICITY\" value=\"0\"/>", new Rule_EcucSws_1001_40()));
		assertEquals(List.of(), check("", "", new Rule_EcucSws_1001_40()));
	}

	@Test
	void configClassesAndVariants() throws Exception {
		// After this format, param still holds one %s; formatting it with "Link" yields
		// VariantPreCompile:Link.
		String param = String.format(GENERAL, "<schema kind=\"integer\" name=\"Count\"><a name=\"IMPLEMENTATIONCONFIGCLASS\"><v>VariantPreCompile:%s</v></a></schema>");
		// With an empty StMD, the PreCompile class passes Rule_EcucSws_6053.
		assertEquals(List.of(), check("", String.format(param, "PreCompile"), new Rule_EcucSws_6053()));
		assertEquals(List.of("EcucSws_6053"), check("", String.format(param, "Link"), new Rule_EcucSws_6053()));

		// a VSMD that gives no class for a variant the STMD gives one for is reduced
		String variants = "<schema kind=\"enumeration\" name=\"IMPLEMENTATION_CONFIG_VARIANT\"><da name=\"RANGE\"><v>VariantPreCompile</v><v>VariantPostBuild</v></da></schema>";
		String classes = String.format(GENERAL, "<schema kind=\"integer\" name=\"Count\"><a name=\"IMPLEMENTATIONCONFIGCLASS\">%s</a></schema>");
		// The StMD gives classes for both variants, but the VSMD only for VariantPreCompile.
		assertEquals(List.of("TpsEcuc_08039"), check(variants + String.format(classes, "<v>VariantPreCompile:PreCompile</v><v>VariantPostBuild:PostBuild</v>"),
				variants + String.format(classes, "<v>VariantPreCompile:PreCompile</v>"), new Rule_TpsEcuc_08039()));

		// a local STMD parameter with a class, whose VSMD parameter has none
		String local = String.format(GENERAL, "<schema kind=\"integer\" name=\"Count\"><a name=\"SCOPE\" value=\"LOCAL\"/>%s</schema>");
		DataModel stmd = load("AUTOSAR", String.format(local, "<a name=\"IMPLEMENTATIONCONFIGCLASS\"><v>VariantPreCompile:PreCompile</v></a>"));
		DataModel vsmd = load("Vendor", String.format(local, ""));
		// Calls the rule on the two nodes directly, bypassing the engine; null is expected as the
		// result.
		assertEquals(null, new Rule_EcucSws_6051().checkNodes((ISchemaNode) stmd.getNodeOrNull("ASPath:/AUTOSAR/AUTOSARDefs/Demo/General/Count"),
				(ISchemaNode) vsmd.getNodeOrNull("ASPath:/Vendor/VendorDefs/Demo/General/Count")));
	}

	@Test
	void ranges() throws Exception {
		// The bounds are written as &gt;= and &lt;= because they sit inside XML.
		String integer = String.format(GENERAL, "<schema kind=\"integer\" name=\"Count\"><da name=\"INVALID\"><v>&gt;=%s</v><v>&lt;=%s</v></da></schema>");
		String stmd = String.format(integer, "0", "255");
		// The StMD range is 0 to 255, and 1 to 100 lies inside it.
		assertEquals(List.of(), check(stmd, String.format(integer, "1", "100"), new Rule_EcucSws_1007()));
		// A lower bound of -1 falls below the StMD minimum of 0.
		assertEquals(List.of("EcucSws_1007"), check(stmd, String.format(integer, "-1", "100"), new Rule_EcucSws_1007()));
		String real = String.format(GENERAL, "<schema kind=\"float\" name=\"Timeout\"><da name=\"INVALID\"><v>&gt;=%s</v><v>&lt;=%s</v></da></schema>");
		// An upper bound of 2.5 exceeds the StMD maximum of 1.5.
		assertEquals(List.of("EcucSws_1007"), check(String.format(real, "0", "1.5"), String.format(real, "0", "2.5"), new Rule_EcucSws_1007()));
		// With an empty StMD, only the INF upper bound is flagged; 2.5 in the next line is not.
		assertEquals(List.of("TpsEcuc_06045"), check("", String.format(real, "0", "INF"), new Rule_TpsEcuc_06045()));
		assertEquals(List.of(), check("", String.format(real, "0", "2.5"), new Rule_TpsEcuc_06045()));
	}

	@Test
	void referenceDestinations() throws Exception {
		// The second %s is left for the destination path; the choice Mode with container Fast is
		// added so a choice can be a destination.
		String ref = String.format(GENERAL, "<schema kind=\"reference\" name=\"Ref\" type=\"REFERENCE-DEF\"><da name=\"REF\" value=\"ASPath:%s\"/></schema>"
				+ "<schema kind=\"choice\" name=\"Mode\"><schema kind=\"container\" name=\"Fast\"/></schema>");
		assertEquals(List.of(), check("", String.format(ref, "/Vendor/VendorDefs/Demo/General"), new Rule_EcucSws_2038_2040()));
		// Nothing does not exist under Demo, so the destination is flagged.
		assertEquals(List.of("EcucSws_2038_2040"), check("", String.format(ref, "/Vendor/VendorDefs/Demo/Nothing"), new Rule_EcucSws_2038_2040()));
		// a choice container is a destination only from 4.1.3 on
		String toChoice = String.format(ref, "/Vendor/VendorDefs/Demo/General/Mode");
		assertEquals(List.of("EcucSws_2038_2040"), check("", toChoice, new Rule_EcucSws_2038_2040()));
		// The same reference to a choice passes only with the ASR41 rule.
		assertEquals(List.of(), check("", toChoice, new Rule_TpsEcuc_2038_2040_ASR41()));
	}

	@Test
	void postBuildChangeable() throws Exception {
		String container = String.format(GENERAL, "<a name=\"POSTBUILDCHANGEABLE\" value=\"true\"/><a name=\"UPPER-MULTIPLICITY\" value=\"%s\"/>");
		// A post-build changeable container with upper multiplicity 1 is flagged; "*" is not.
		assertEquals(List.of("Constr_5500"), check("", String.format(container, "1"), new Rule_Constr_5500()));
		assertEquals(List.of(), check("", String.format(container, "*"), new Rule_Constr_5500()));
	}

	@Test
	void rulesPerRelease() throws Exception {
		// Each release gets its own rule list from the host, compared by rule name.
		List<String> r32 = s_host.getRules(new Version("3.2.1")).stream().map(IRule::getName).collect(Collectors.toList());
		List<String> r42 = s_host.getRules(new Version("4.2.2")).stream().map(IRule::getName).collect(Collectors.toList());
		List<String> r48 = s_host.getRules(new Version("4.8.0")).stream().map(IRule::getName).collect(Collectors.toList());
		assertTrue(r32.containsAll(List.of("EcucSws_1001", "EcucSws_6048", "EcucSws_6046_6047_ASR32", "TpsEcuc_08005")));
		assertFalse(r32.contains("EcucSws_6049_6050") || r32.contains("TpsEcuc_06049"));
		assertTrue(r42.containsAll(List.of("EcucSws_1001_40", "TpsEcuc_06051_ASR41", "TpsEcuc_08005_ASR42", "TpsEcuc_06049", "Constr_3023")));
		// At 4.2.2 the _40 and _ASR42 variants replace EcucSws_1001 and TpsEcuc_08005, and
		// Constr_3023 is used until Constr_3023_ASR48 takes over at 4.8.0.
		assertFalse(r42.contains("EcucSws_1001") || r42.contains("TpsEcuc_08005") || r42.contains("Constr_3023_ASR48"));
		assertTrue(r48.contains("Constr_3023_ASR48") && !r48.contains("Constr_3023"));
	}
}
