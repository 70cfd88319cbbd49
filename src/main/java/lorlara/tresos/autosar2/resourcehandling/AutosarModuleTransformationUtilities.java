/*
 * Adapts a module configuration data tree to a target schema. With a source registry, a
 * transformer is looked up first, and the call fails with a status if none exists. Preprocessing
 * then runs in a fixed order. DEF attributes are rewritten recursively by swapping the leading
 * schema path for the target's ASPath. For release major versions above 2, choice nodes are
 * converted. Finally the CommonPublishedInformation version variables are filled from the module's
 * spec and software versions. Only then does the transformer run. Every step reports into one
 * OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.launcher2.module.ModuleVersion;
import lorlara.tresos.launcher2.module.transform.IModuleTransformer;
import lorlara.tresos.launcher2.module.transform.ModuleTransformerRegistry;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for transforming module configurations.
 * 
 */
public class AutosarModuleTransformationUtilities {

	/**
	 * This method does some standard processing on the Module Configuration.
	 * 
	 * @param targetConfiguration
	 * @param targetSchemaNode
	 * @param configurationNode
	 * @param status
	 */
	public static void transformModuleConfiguration(
											ModuleConfiguration targetConfiguration, 
											ContainerSchemaNode targetSchemaNode,
											ContainerDataNode configurationNode,
											OperationStatus status) {
		// With no source registry no transformer is searched for, and sourcePath stays null in
		// transformDefs, so substitutePath replaces leading segments by count.
		transformModuleConfiguration(null,null,targetConfiguration, targetSchemaNode, configurationNode, status);
	}

	/**
	 * This method does some standard processing on the Module Configuration.
	 * 
	 * @param sourceDescription
	 * @param sourceSchemaNode
	 * @param targetConfiguration
	 * @param targetSchemaNode
	 * @param configurationNode
	 * @param status
	 */
	public static void transformModuleConfiguration(
											ModuleRegistry sourceDescription,
											ContainerSchemaNode sourceSchemaNode,
											ModuleConfiguration targetConfiguration, 
											ContainerSchemaNode targetSchemaNode,
											ContainerDataNode configurationNode,
											OperationStatus status) {

		IModuleTransformer transformer = null;
		
		if (sourceDescription != null) {
			// Either no registration or a registration whose createTransformer yields null ends in
			// CONFIGURATION_CANNOT_BE_TRANSFORMED before anything in the tree is changed.
			ModuleTransformerRegistry r = ModuleTransformerRegistry.getBestModuleTransformationRegistration(sourceDescription, targetConfiguration.getModule().getModule());
			if (r != null) {
				transformer = r.createTransformer(status); 
				if (!status.isOk()) return;
			}
			
			if (transformer == null) {
				status.addStatus(AutosarOperationStatus.CONFIGURATION_CANNOT_BE_TRANSFORMED(targetConfiguration.getName()));
				return;
			}
		}
		
		// Preprocessing runs before the transformer, so the transformer sees DEF paths already
		// rewritten and version variables already set.
		preprocessModel(sourceDescription,sourceSchemaNode,targetConfiguration, targetSchemaNode, configurationNode,status);
		if (!status.isOk()) return;

		if (transformer != null) {
			transformer.transform(sourceDescription, sourceSchemaNode, targetConfiguration, targetSchemaNode, configurationNode,status);
			if (!status.isOk()) return;
		}
	}

	/**
	 * Looks up the node's DEF path in the schema model, excluding system nodes. Only the first hit
	 * is used, and only if it is a container. The result is null when DEF is default, when the
	 * lookup throws (recorded in status), when there are no hits, or when the hit has another
	 * type.
	 */
	public static ContainerSchemaNode getSourceSchemaNode(DataModel sourceSchemaModel, 
													 ContainerDataNode sourceDataNode,
													 OperationStatus status) {
		ContainerSchemaNode sourceSchemaNode = null;
		String def = getDefAttribute(sourceDataNode, status);
		if (def == null) return null;
		
		List<INode> schemaNodes;
		try {
			schemaNodes = sourceSchemaModel.getNodes(def, PathPointer.TargetModel.NO_SYSTEM);
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		if ((schemaNodes == null) || (schemaNodes.size() == 0)) return null;
		
		INode n = schemaNodes.get(0);
		if (n instanceof ContainerSchemaNode)
			sourceSchemaNode = (ContainerSchemaNode)n;
		
		return sourceSchemaNode;
	}

	public static String getSourceSchemaPath(ContainerDataNode sourceDataNode,
											 OperationStatus status) {
		// Null when DEF still has its default value.
		return getDefAttribute(sourceDataNode, status);
	}

	// ---------------------------------------------------------------------
	// --- private area ----------------------------------------------------
	// ---------------------------------------------------------------------


	private static void preprocessModel(ModuleRegistry 			sourceDescription,
									ContainerSchemaNode 	sourceSchemaNode, 
									ModuleConfiguration		targetConfiguration, 
									ContainerSchemaNode		targetSchemaNode,
									ContainerDataNode		configurationNode,
									OperationStatus 		status) {

		transformDefs(sourceSchemaNode,targetConfiguration,targetSchemaNode,configurationNode,status);
		if (!status.isOk()) return;

		//-- convert choices if necessary
		ModuleHandle module = targetConfiguration.getModule();
		// Choice conversion is skipped when the module handle is null or the release major version
		// is 2 or lower; for example, a 3.x module gets converted.
		if ((module != null) && (module.getReleaseVersion().getMajor() > 2)) {

			// A null target model makes transformChoices return at once.
			DataModel targetModel = (targetSchemaNode != null) ? targetSchemaNode.getDataModel() : null;
	
			transformChoices(configurationNode,targetModel,status);
		}
		if (!status.isOk()) return;
		
		//-- --------------------------
		//-- set Module specific data --
		//-- --------------------------
		//-- CommonPublishedInformation
		
		transformCommonPublishedInformation(targetConfiguration,configurationNode,status);
	}
	
	/**
	 * Depth first: the node is converted first, then the children of the resulting node are
	 * visited. A null result or a failed status ends the descent.
	 */
	private static void transformChoices(IDataNode dataNode,
					 					 DataModel targetModel, 
					 					 OperationStatus status) {
		
		if (targetModel == null) return;
		
		dataNode = transformChoice(dataNode, targetModel, status);
		if ((dataNode == null) || !status.isOk()) return;
		
		try {
			// Iterating over a copy keeps the loop independent of changes to the child list made
			// while children are processed.
			for (INode node : new ArrayList<INode>(dataNode.getChilds(65536))) 
				transformChoices((IDataNode)node,targetModel,status);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return;
		}
	}
	
	/**
	 * Returns the node unchanged unless it is a ChoiceDataNode of type TYPE_DATA_CHOICE and a
	 * target model exists. It returns null, with the error recorded, if replacement fails.
	 */
	private static IDataNode transformChoice(IDataNode 	dataNode,
											 DataModel 	targetModel, 
											 OperationStatus status) {
		if (!(dataNode instanceof ChoiceDataNode))  return dataNode;
		if (targetModel == null)  					return dataNode;
		if (!IAutosarConstants.TYPE_DATA_CHOICE.equals(dataNode.getNodeType())) return dataNode;
		
		try {
			// The bind target is looked up with a fresh OK status, so lookup problems never reach
			// the caller's status. A missing bind target still leads to replacement.
			ISchemaNode choiceSchemaNode = ASUtilityInternal.getBindTarget(dataNode, targetModel, OperationStatus.getOkStatus());
			if ((choiceSchemaNode != null) && !IAutosarConstants.TYPE_IDENTIFIABLE.equals(choiceSchemaNode.getNodeType())) return dataNode;
		
			// -- replace the choice with the current one -----------------------
			IDataModelFactory factory = ASDataModelFactory.INSTANCE;
			// The new node keeps the old name and takes the identifiable type; mergeNodes moves
			// the old node's content across.
			ChoiceDataNode choice = (ChoiceDataNode)factory.createNode(dataNode.getName(),ChoiceDataNode.class,IAutosarConstants.TYPE_IDENTIFIABLE);
			NodeUtils.mergeNodes(dataNode,choice);
			
			return choice;
		} catch (InvalidOperationException ioex) {
			status.addStatus(ioex.getStatus());
			return null;
		}
	}

	/**
	 * Acts only when the path matches exactly one node and that node is a container; zero or
	 * several matches leave the tree as is.
	 */
	private static void transformCommonPublishedInformation(ModuleConfiguration		targetConfiguration, 
															ContainerDataNode		configurationNode,
															OperationStatus 		status) {
		//-- CommonPublishedInformation
		PathPointer[] p;
		try {
			p = configurationNode.getNodesByPath("CommonPublishedInformation",PathPointer.TargetModel.NO_SYSTEM);
			if ((p != null) && (p.length == 1) && (p[0].getNodeAsINode() instanceof ContainerDataNode)) {
				ModuleVersion	specVersion		= targetConfiguration.getModule().getSpecVersion();
				ModuleVersion	swVersion		= targetConfiguration.getModule().getSoftwareVersion();
				
				ContainerDataNode commonPublishedInformation = (ContainerDataNode)p[0].getNodeAsINode();
				//-- iterate over children and set the values
				for (INode c : commonPublishedInformation.getChilds(65536)) {
					if (!(c instanceof VariableDataNode)) continue;
					String name = c.getName();
					VariableDataNode variable = (VariableDataNode)c;
					if ("ArMajorVersion".equals(name)) {
						setVariable(variable, Integer.toString(specVersion.getMajor()),status);
					} else if ("ArMinorVersion".equals(name)) {
						setVariable(variable, Integer.toString(specVersion.getMinor()),status);
					} else if ("ArPatchVersion".equals(name)) {
						setVariable(variable, Integer.toString(specVersion.getPatch()),status);
					} else if ("SwMajorVersion".equals(name)) {
						setVariable(variable, Integer.toString(swVersion.getMajor()),status);
					} else if ("SwMinorVersion".equals(name)) {
						setVariable(variable, Integer.toString(swVersion.getMinor()),status);
					} else if ("SwPatchVersion".equals(name)) {
						setVariable(variable, Integer.toString(swVersion.getPatch()),status);
					}
				}
			}
		} catch (InvalidOperationException e) {
			// do nothing
		}
	}
	
	/**
	 * Writes only when the new value differs from the current one, so matching variables are not
	 * touched. A failure reading the current value is recorded and nothing is written.
	 */
	private static void setVariable(VariableDataNode variable, 
								    String 			 value,
								    OperationStatus  status) {
		try {
			String currentValue = variable.getValue();
			if (value.equals(currentValue))
				return;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return;
		}
		
		variable.setValue(value,3072,status);
	}
	
	private static void transformDefs(ContainerSchemaNode 	sourceSchemaNode, 
									  ModuleConfiguration	targetConfiguration, 
									  ContainerSchemaNode 	targetSchemaNode, 
									  ContainerDataNode 	configurationNode, 
									  OperationStatus 		status) {
		
		String sourcePath = null;
		String targetPath;
		try {
			// The source path is computed only when a source schema node is given; otherwise it
			// stays null.
			if (sourceSchemaNode != null) 
				sourcePath = sourceSchemaNode.getPathOfNode("ASPath");
			targetPath = targetSchemaNode.getPathOfNode("ASPath");
		}
		catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return;
		}
		
		// A given source schema node must yield an ASPath-typed path, or the whole DEF rewrite is
		// abandoned.
		if ((sourceSchemaNode != null) && ((sourcePath == null) || !"ASPath".equals(PathPointer.getType(sourcePath)))) {
			status.addStatus(AutosarOperationStatus.CONVERT_PATH_FAILED(targetConfiguration.getName()));
			return;			
		}
		
		if ((targetPath == null) || !"ASPath".equals(PathPointer.getType(targetPath))) {
			status.addStatus(AutosarOperationStatus.CONVERT_PATH_FAILED(targetConfiguration.getName()));			
		}
		
		substituteDefs(targetConfiguration, configurationNode, sourcePath, targetPath, status);
	}

	/**
	 * Recurses through the tree, replacing each DEF via substitutePath and recording a
	 * CHANGE_SCHEMA status with the old and new paths for every node actually changed.
	 */
	private static void substituteDefs(ModuleConfiguration targetConfiguration, 
									  IDataNode dataNode, 
									  String sourcePath, 
							  		  String targetPath, 
							  		  OperationStatus status) {
		
		if (dataNode == null) return;
		String def = getDefAttribute(dataNode,status);
		if (!status.isOk()) return;

		if (def != null) {
			// -- substitute the path
			String newDef = substitutePath(def,sourcePath,targetPath);

			// -- write it back
			if ((newDef != null) && !newDef.equals(def)) {
				setDefAttribute(dataNode, newDef, status);
				if (!status.isOk()) return;

				status.addStatus(AutosarOperationStatus.CHANGE_SCHEMA(targetConfiguration.getName(),def,newDef));
			}
		}
		
		// A node whose DEF is default ends the descent, so DEFs below it are not rewritten.
		if (def == null) return;
		
		try {
			for (INode node : dataNode.getChilds(65536)) {
				if (!(node instanceof IDataNode)) continue;

				// Only data-node children are visited, and the first failure stops the walk.
				substituteDefs(targetConfiguration, (IDataNode)node, sourcePath, targetPath, status);
				if (!status.isOk()) return;
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return;
		}
	}
	
	/**
	 * Null means either DEF is default or reading it failed; only the status tells these apart.
	 */
	private static String getDefAttribute(IDataNode dataNode, OperationStatus status) {
		try {
			if (dataNode.isDefaultAttribute(IAttributeConstants.ATTR_DEF)) return null;
			else							   			 return dataNode.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
	}

	private static void setDefAttribute(IDataNode dataNode, String value, OperationStatus status) {
		// The DEF attribute is replaced by a passive attribute holding exactly one value.
		dataNode.setAttribute(new PassiveAttribute(IAttributeConstants.ATTR_DEF,new String[] { value }),status);
	}
	
	/**
	 * Replaces the leading part of a path with the target path.
	 * 
	 * If a source path is given, the part of the path matching the source path
	 * is replaced. Otherwise as many leading segments of the path are replaced
	 * as the target path has. The path is returned unchanged if it does not
	 * start with the source path, already starts with the target path or
	 * does not fit the target path.
	 * 
	 * @param path
	 * @param sourcePath
	 * @param targetPath
	 * @return the substituted path
	 */
	public static String substitutePath(String path, 
										String sourcePath, 
										String targetPath) {
	
		// Null or empty paths come back as given. Further down, targetPath must be non-null and
		// non-empty, since it is read with startsWith and charAt.
		if ((path == null) || (path.length() == 0)) return path;
		if ((sourcePath != null) && !path.startsWith(sourcePath)) return path;
		if (path.startsWith(targetPath)) return path;

		// All trailing slashes are stripped, and only when the last character is a slash.
		StringBuffer b = new StringBuffer(path);

		// -- remove final slashes from the paths
		if (targetPath.charAt(targetPath.length()-1) == '/') targetPath = targetPath.replaceAll("/*$", "");
		
		int pos = 0;
		if (sourcePath != null) {
			if (sourcePath.charAt(sourcePath.length()-1) == '/') sourcePath = sourcePath.replaceAll("/*$", "");
			// With a source path, the cut point is the length of the stripped source path. For
			// example, path "/A/B/C" with source "/A/B" and target "/X/Y" gives pos 4 and the
			// result "/X/Y/C".
			pos = sourcePath.length();
		} else {
			String pathType = PathPointer.getType(path);
			String targetPathType = PathPointer.getType(targetPath);
			
			// Paths of a different or unknown type are never rewritten by segment count.
			if ((pathType == null) || !pathType.equals(targetPathType))
				return path;
			
			// Both paths must be absolute after their type part, or counting segments would not
			// line up.
			if (!PathPointer.getWithoutType(path).startsWith("/"))
				return path;
			if (!PathPointer.getWithoutType(targetPath).startsWith("/"))
				return path;
			
			// -- compute path length that has to be replaced
			//	  count the number of '/' in targetPath and skip as many in the path
			int count = 1;
			for (int i=0; i<targetPath.length(); i++) {
				if (targetPath.charAt(i) == '/') count++;
			}
			
			for (pos = 0; (pos < path.length()) && (count > 0); pos++) {
				if (path.charAt(pos) == '/') count--;
			}
			
			// -- if the count is > 1 we have a mismatch of the paths => do not change the path
			if (count > 1) return path;
			
			// -- the actual position is after the '/' => subtract 1 
			//    except we have a shorter path than the one we had searched for
			if (pos < path.length()) pos--;
		}
		
		b.replace(0, pos, targetPath);
		return b.toString();
	}
}
