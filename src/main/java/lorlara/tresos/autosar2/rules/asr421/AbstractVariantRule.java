package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;

/**
 * Abstract base class for variant validation rules.
 */
public abstract class AbstractVariantRule extends AbstractRule
{
	/**
	 * Tests whether a node has one or more config classes, depending on the supported configuration variants. If a
	 * supportedConfigVariant has no config class defined, <code>false</code> is returned.
	 * 
	 * @param node
	 *            the node to be tested
	 * @param type
	 *            the desired config class type
	 * @return <code>true</code> if the node has config classes for all supported config variants, false otherwise
	 */
	protected boolean hasConfigClass(final ISchemaNode node, final TYPE type)
	{
		// Every supported variant must define a class of this type, and any class is accepted.
		return hasConfigClass(node, type, null, false);
	}

	/**
	 * Tests whether a node has one or more config classes of the given type, depending on the supported configuration
	 * variants. If a supportedConfigVariant has no config class, <code>false</code> is returned.
	 * 
	 * If the list of required config classes is not null, the method also checks that the found config class is
	 * contained in the list of required ones.
	 * 
	 * @param node
	 *            the node to be tested
	 * @param type
	 *            the desired config class type
	 * @param requiredConfigClasses
	 *            the list of required config classes
	 * @param allowNoConfigClass
	 *            controls if a node may have no configClass
	 * @return <code>true</code> if the node has config classes for all supported config variants, and if they're
	 *         contained in the requiredConfigClasses list, false otherwise
	 */
	protected boolean hasConfigClass(final ISchemaNode node, final TYPE type,
			final ArrayList<ConfigClass> requiredConfigClasses, final boolean allowNoConfigClass)
	{

		// The variants come from the enclosing module definition, so all nodes of one module are
		// checked against the same list.
		final ConfigVariant[] supportedConfigVariants = ModuleDefinition.getSupportedConfigVariants(ModuleDefinition
				.get(node));

		for (final ConfigVariant configVariant : supportedConfigVariants)
		{
			final ConfigClass configClass = ImplConfigClassAttribute.getConfigClass(node, configVariant, type);

			// A missing class is skipped only when allowNoConfigClass is set; otherwise a single
			// variant without a class fails the whole test.
			if (configClass == null)
			{
				if (allowNoConfigClass)
				{
					continue;
				}
				else
				{
					return false;
				}
			}

			// if the list of required config classes is defined, test if the given config class is contained there
			if (requiredConfigClasses != null)
			{
				// The first variant whose class is not in the list fails the test, and later
				// variants are not examined.
				if (!requiredConfigClasses.contains(configClass))
				{
					return false;
				}
			}
		}

		// Reached when every variant passed, which includes the case of no supported variants at
		// all.
		return true;
	}

	/**
	 * Tests whether a node has a POST-BUILD-VARIANT-MULTIPLICITY attribute with value "true".
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if node has a POST-BUILD-VARIANT-MULTIPLICITY attribute with value "true", false
	 *         otherwise
	 */
	protected boolean hasPostBuildVariantMultiplicity(final ISchemaNode node)
	{
		if (node == null)
		{
			return false;
		}

		try
		{
			// A failing attribute read counts as "not set", so callers report only an explicit
			// true.
			return node.getAttributeValueAsBoolean("POSTBUILDVARIANTMULTIPLICITY");
		}
		catch (final InvalidOperationException ex)
		{
			return false;
		}
	}

	/**
	 * Tests whether a node has a POST-BUILD-VARIANT-VALUE attribute with value "true".
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if node has a POST-BUILD-VARIANT-VALUE attribute with value "true", false otherwise
	 */
	protected boolean hasPostBuildVariantValue(final ISchemaNode node)
	{
		if (node == null)
		{
			return false;
		}

		try
		{
			// As for the multiplicity flag, a failing read yields false rather than an exception.
			return node.getAttributeValueAsBoolean("POSTBUILDVARIANTVALUE");
		}
		catch (final InvalidOperationException ex)
		{
			return false;
		}
	}

	/**
	 * Tests whether a node (in this case a ModuleDef) supports Post-Build variants, i.e. if it has a
	 * POST_BUILD_VARIANT_SUPPORT attribute with value "true".
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if node has a POST_BUILD_VARIANT_SUPPORT attribute with value "true", false otherwise
	 */
	protected boolean supportsPostBuildVariants(final ISchemaNode node)
	{
		// The flag is read from the enclosing module definition, so every node in a module gets
		// the same result; a node outside a module definition yields false.
		final ContainerSchemaNode modDef = ModuleDefinition.get(node);
		if (modDef == null)
		{
			return false;
		}

		try
		{
			// hasAttribute is checked first so that an absent flag means false instead of a failed
			// read.
			return modDef.hasAttribute("POSTBUILDVARIANTSUPPORT")
					&& modDef.getAttributeValueAsBoolean("POSTBUILDVARIANTSUPPORT");
		}
		catch (final InvalidOperationException ex)
		{
			return false;
		}
	}

	/**
	 * Tests whether the given node is a container (or ChoiceContainer).
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if the node is a container, false otherwise
	 */
	protected boolean isContainer(final ISchemaNode node)
	{

		final String type = node.getNodeType();

		// A choice container counts whatever its node type is.
		final boolean isChoiceContainer = (node instanceof ChoiceSchemaNode);

		// A plain ContainerSchemaNode counts only with the identifiable or multi-config node type.
		final boolean isContainer = (node instanceof ContainerSchemaNode)
				&& (IAutosarConstants.TYPE_IDENTIFIABLE.equals(type) || IAutosarConstants.TYPE_MULTI_CONFIG
						.equals(type));

		return isChoiceContainer || isContainer;
	}

	/**
	 * Tests whether the given node is a parameter or reference.
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if the node is a parameter or reference, false otherwise
	 */
	protected boolean isParameterOrReference(final ISchemaNode node)
	{
		final String nodeType = node.getNodeType();

		// First check if the node is a containerDef of type ECUC-INSTANCE-REFERENCE-DEF ...
		if (node instanceof ContainerSchemaNode
				&& (IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals(nodeType) || IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL
						.equals(nodeType)))
		{
			return true;
		}

		// ... then test for a "normal" reference
		if (node instanceof ReferenceSchemaNode)
		{
			// check if the node is part of an instance reference - if so, the node is
			// not a pure reference.
			if (isPartOfInstanceReference(node))
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		// This test must stay after the ReferenceSchemaNode test, because references are also
		// AbstractVariableSchemaNodes and would otherwise all count as parameters here.
		if (node instanceof AbstractVariableSchemaNode)
		{
			// ignore the configVariant parameter - it's not published and is not affected by the Post-Build-VariantValue
			// attribute
			if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(node.getName()))
			{
				return false;
			}

			// all other parameters are published
			return true;
		}

		return false;
	}

	/**
	 * Tests whether the given node belongs to an instance reference, i.e. whether its parent is an instance reference
	 * container. If the parent is a ListSchemaNode, the parent of that list is checked.
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if the node is part of an instance reference, false otherwise
	 */
	private boolean isPartOfInstanceReference(final ISchemaNode node)
	{
		INode parent = node.getParent();

		// when the refDef has a multiplicity bigger than 1,
		// the parent is a ListSchemaNode
		if (parent instanceof ListSchemaNode)
		{
			parent = parent.getParent();
		}

		final String parentType = parent.getNodeType();

		if (parent instanceof ContainerSchemaNode
				&& (IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals(parentType) || IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL
						.equals(parentType)))
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks if the configuration class of a node is reduced, by comparing the STMD specified config classes with the
	 * old VSMD specified config classes.
	 * 
	 * @param supportedConfigVariants
	 * @param stmdCC
	 * @param vsmdCC
	 * @param type
	 * @return <code>true</code> if the node is reduced, <code>false</code> otherwise
	 */
	protected boolean isReduced(final ConfigVariant[] supportedConfigVariants, final ImplConfigClassAttribute stmdCC,
			final ImplConfigClassAttribute vsmdCC, final ConfigClass.TYPE type)
	{
		// this rule only make sense if there was an old VSMD attribute...
		if (vsmdCC == null)
		{
			return true;
		}

		for (final ConfigVariant variant : supportedConfigVariants)
		{
			// Variants are compared one by one, and the first variant that returns decides the
			// result.
			final ConfigClass stmdClass = stmdCC.getClass(variant, type);
			if (stmdClass == null)
			{
				// if the stmd class is null then everything is allowed
				continue;
			}

			// the VSMD can only be null when the stmd isn't null
			// so we can assume that the old VSMD class must be restricted
			final ConfigClass vsmdClass = vsmdCC.getClass(variant, type);
			if (vsmdClass == null)
			{
				return true;
			}

			// check if both are the same...
			// if the VSMD class has a "higher" config class it is a
			// reduction:
			// for example: VSMDCC="CONFIGVARIANT-POSTBUILD"<STMDCC=PB
			if (stmdClass.compareTo(vsmdClass) > 0)
			{
				return true;
			}
		}

		// No variant had a higher STMD class, so the node is not reduced.
		return false;

	}

	/**
	 * Tests whether a node is a SymbolicNameValue parameter.
	 * 
	 * @param node
	 *            the node to be tested
	 * @return <code>true</code> if the node is a SymbolicNameValue parameter, false otherwise
	 */
	protected boolean isSymbolicNameValueParam(final ISchemaNode node)
	{
		// A null node fails the instanceof test, so callers need no separate null check.
		if (node instanceof AbstractVariableSchemaNode)
		{
			/*
			 * note that reference schema nodes are subclasses of AbstractVariableSchemaNode
			 */
			if (node instanceof ReferenceSchemaNode)
			{
				// References are excluded even when they carry the symbolic name value flag.
				return false;
			}
			try
			{
				if (!node.getAttributeValueAsBoolean(IAutosarConstants.ATTR_SYMBOLICNAMEVALUE))
				{
					return false;
				}
			}
			catch (final InvalidOperationException ex)
			{
				// A failing read means the node is not treated as a symbolic name value parameter.
				return false;
			}

			return true;
		}

		return false;
	}
}
