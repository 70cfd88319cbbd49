/*
 * Checks the post-build listeners against a Pb_TS project that each test builds in its own
 * directory, with a PbCfg configuration whose ChannelRef points at Set1/Ch0. Switching the config
 * time to post-build marks certain containers with PostBuildFixedAttribute, and switching it to
 * link clears them. Setting CurrentSet moves the chosen set to the front of its siblings. A
 * project change event with code 128 resets the variant structure, while code 4 leaves it alone.
 */
package lorlara.tresos.autosar2.postbuild;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.datamodel2.asc.attribute.ConfigTime;
import lorlara.tresos.datamodel2.asc.attribute.PostBuildFixedAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.util.OperationStatus;

/** J14: the listeners that the startup registers keep post-build data in step. */
class PostBuildListenersTest extends HostTest {

	/** A project with a Pb configuration whose ChannelRef points to Set1/Ch0. */
	private static ConfigurationProject project(String dir) throws Exception {
		// One status collects the messages of both create and addConfiguration; it is only checked
		// after the reference is set.
		OperationStatus status = OperationStatus.getOkStatus();
		ConfigurationProject project = Projects.create(s_dir.resolve(dir).toFile(), List.of("Pb_TS"), status);
		Projects.addConfiguration(project, "PbCfg", "Pb_TS", status);
		// The reference is set before any test step, so Set1/Ch0 is already the target when the
		// config time changes.
		ref(project, "ChannelRef").setValue("/PbCfg/Pb/Set1/Ch0");
		assertTrue(status.isOk(), status.toString());
		return project;
	}

	private static ReferenceDataNode ref(ConfigurationProject project, String name) {
		// A missing node yields null, so the caller fails on setValue with a NullPointerException.
		return (ReferenceDataNode) project.getDataModel().getNodeOrNull("ASPath:/PbCfg/Pb/General/" + name);
	}

	private static List<String> fixed(ConfigurationProject project) {
		List<String> names = new ArrayList<>();
		// The result keeps this array's order, for example [Set0, Set1, Set1/Ch0] after the switch
		// to post-build. All five nodes must exist, or hasAttribute is called on null.
		for (String path : new String[] { "Set0", "Set1", "Set0/Ch0", "Set1/Ch0", "General" }) {
			if (project.getDataModel().getNodeOrNull("ASPath:/PbCfg/Pb/" + path).hasAttribute(PostBuildFixedAttribute.NAME)) names.add(path);
		}
		return names;
	}

	private static List<String> sets(ConfigurationProject project) {
		List<String> names = new ArrayList<>();
		// Lists the set containers in their current child order, which is the order the CurrentSet
		// listener changes.
		project.getDataModel().getNodeOrNull("XPath:/PbCfg/Elements/Pb/Pb/PbConfigSet").getChilds().forEach(n -> names.add(n.getName()));
		return names;
	}

	@Test
	void configTimeToAndFromPostBuildMarksNodes() throws Exception {
		ConfigurationProject project = project("p1");
		ConfigTime.set(project.getDataModel(), ConfigTime.POST_BUILD);
		// the multiple-configuration containers, and the post-build container a pre-compile reference points to
		assertEquals(List.of("Set0", "Set1", "Set1/Ch0"), fixed(project));
		// Link time must remove every mark again, including the one on Set1/Ch0.
		ConfigTime.set(project.getDataModel(), ConfigTime.LINK);
		assertEquals(List.of(), fixed(project));
	}

	@Test
	void currentContainerMovesFirst() throws Exception {
		ConfigurationProject project = project("p2");
		// Set1 moves ahead of Set0. Setting the same value again must leave that order as it is.
		ref(project, "CurrentSet").setValue("/PbCfg/Pb/Set1");
		assertEquals(List.of("Set1", "Set0"), sets(project));
		ref(project, "CurrentSet").setValue("/PbCfg/Pb/Set1");
		assertEquals(List.of("Set1", "Set0"), sets(project));
		// another reference's change moves nothing
		ref(project, "ChannelRef").setValue("/PbCfg/Pb/Set0/Ch0");
		INode set0 = project.getDataModel().getNodeOrNull("ASPath:/PbCfg/Pb/Set0");
		// Index 1 means Set0 is still second after ChannelRef changed.
		assertEquals(1, set0.getParent().getChildIndex(set0));
	}

	@Test
	void projectEventsResetVariantStructure() throws Exception {
		ConfigurationProject project = project("p3");
		// Creating the project has already caused one reset.
		int resets = project.getDataModel().getVariantStructure().getResetCount();
		assertEquals(1, resets);
		ProjectManager.fireProjectChange(new ProjectChangeEvent(project, 128));
		assertEquals(resets + 1, project.getDataModel().getVariantStructure().getResetCount());
		ProjectManager.fireProjectChange(new ProjectChangeEvent(project, 4));
		assertEquals(resets + 1, project.getDataModel().getVariantStructure().getResetCount());
	}
}
