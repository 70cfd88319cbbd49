/*
 * Keeps the PostBuildFixed attribute in step with the project's config time. init registers a
 * project listener that creates one PostBuildChangeListener per configuration project and
 * registers it with ConfigTime for that project's data model, then unregisters it later. When the
 * config time becomes post-build-only editable, a set of containers reached by pre-build
 * references is collected first. Every configuration tree is then walked bottom-up, and
 * post-build-changeable nodes that are multi-config, or that are or contain a node from that set,
 * get the auto value. When the config time stops being post-build-only, every
 * post-build-changeable node has that value removed.
 */
package lorlara.tresos.autosar2.postbuild;

import lorlara.tresos.datamodel2.asc.attribute.ConfigTime;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.IConfigTimeChangeListener;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.PostBuildFixedAttribute;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.MultiConfigContainerRegistry;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.IProjectChangeListener;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.launcher2.project.TresosProject;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PostBuildChangeListener implements IConfigTimeChangeListener
{
	private ConfigurationProject m_project;
	/**
	 * Containers reached by pre-build references. The set is built at the start of an add pass and
	 * set back to null when the pass ends, so it is null outside addPostBuildFixedAttr.
	 */
	private Set<IDataNode> m_allPreBuildReferencedNodes;
	
	public static void init()
	{
		ProjectManager.addProjectChangedListener(new ProjectRegistrationHelper());
	}
	
	private PostBuildChangeListener( ConfigurationProject project )
	{
		if ( project == null ) throw new IllegalArgumentException("Project may not be null!");
		m_project = project;
	}
	
	/**
	 * Only a transition matters: moving into post-build-only editable adds the attribute across
	 * the project, and moving out removes it. A null config time counts as not post-build-only,
	 * and an unchanged flag does nothing.
	 */
	@Override
	public void configTimeChanged(ConfigTime oldConfigTime, ConfigTime newConfigTime) 
	{
		boolean wasPostBuildOnly = oldConfigTime != null && oldConfigTime.isPostBuildOnlyEditable();
		boolean isPostBuildOnly = newConfigTime != null && newConfigTime.isPostBuildOnlyEditable();
		if ( !wasPostBuildOnly && isPostBuildOnly )
		{
			addPostBuildFixedAttr();
		}
		else if ( wasPostBuildOnly && !isPostBuildOnly )
		{
			removePostBuildFixedAttr();
		}
	}
	
	private void addPostBuildFixedAttr()
	{
		try
		{
			// The set must be filled before the recursion, which reads it for every node; finally
			// clears it even when an unbound node throws.
			initAllPreBuildReferencedNodes();
			handlePostBuildFixedAttr(true);
		}
		finally
		{
			m_allPreBuildReferencedNodes = null;
		}
	}
		
	private void removePostBuildFixedAttr()
	{
		handlePostBuildFixedAttr(false);
	}
	
	/**
	 * Walks every configuration node of every module with one shared status, which is logged once
	 * after all modules. Modules returning null nodes are skipped, and an unbound node throws and
	 * aborts the whole pass.
	 */
	private void handlePostBuildFixedAttr( boolean add )
	{
		List<ModuleConfiguration> moduleConfigurations = m_project.getModuleConfigurations();
		OperationStatus status = OperationStatus.getOkStatus();
		for ( ModuleConfiguration moduleConfiguration : moduleConfigurations )
		{
			IDataNode[] configNodes = moduleConfiguration.getConfigurationNodes(status);
			if ( configNodes == null ) continue;
			for ( IDataNode configNode : configNodes )
			{
				if ( configNode.getBoundSchemaNode() == null )
				{
					throw new IllegalStateException("Data node is not bound!!!");
				}
				
				if ( add )
				{
					addPostBuildFixedRec(configNode, status);
				}
				else
				{
					removePostBuildFixedRec(configNode, status);
				}
			}
		}
		if ( !status.isOk() ) ErrorLog.INSTANCE.log(status);
	}
	
	/**
	 * Works bottom-up, children first and then this node. It returns true when this node or any
	 * descendant is in the set, and that result passes upward even through nodes that do not get
	 * the attribute. Example: B holds A, and A holds L, which is in the set. L returns true, so A
	 * and B each get auto if they are post-build changeable and valid, whatever their own
	 * membership.
	 */
	private boolean addPostBuildFixedRec( IDataNode dataNode, OperationStatus status )
	{
		boolean referencedPreBuild = false;
		
		try
		{
			List<INode> childs = dataNode.getChilds(65536);
			for ( INode child : childs )
			{
				if ( child instanceof IDataNode )
				{
					referencedPreBuild |= addPostBuildFixedRec((IDataNode) child, status);
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			// A node whose children cannot be listed is reported in the status and returns false,
			// so it passes nothing upward.
			status.addStatus(ex.getStatus());
			return false;
		}
		
		referencedPreBuild = referencedPreBuild || m_allPreBuildReferencedNodes.contains(dataNode);
		boolean isPostBuildChangeable = isPostBuildChangeable(dataNode) && PostBuildFixedAttribute.isValid(dataNode);
		// Multi-config nodes get the attribute even without any pre-build reference below them.
		if ( isPostBuildChangeable && ( referencedPreBuild || IAutosarConstants.TYPE_MULTI_CONFIG.equals(dataNode.getBoundSchemaNode().getNodeType()) ) )
        {
        	OperationStatus setStatus = OperationStatus.getOkStatus();
        	PostBuildFixedAttribute.set(dataNode, PostBuildFixedAttribute.Value.auto, setStatus);
        	status.addStatus(setStatus);
        	// A failed set returns false, which stops propagation from this node. Errors from other
        	// nodes in the shared status do not.
        	if ( !setStatus.isOk() ) return false;
        }

		return referencedPreBuild;
	}
	
	/**
	 * Removal ignores references: every post-build-changeable, valid node has auto unset, children
	 * before their parents.
	 */
	private void removePostBuildFixedRec( IDataNode dataNode, OperationStatus status )
	{
		try
		{
			List<INode> childs = dataNode.getChilds(65536);
			for ( INode child : childs )
			{
				if ( child instanceof IDataNode )
				{
					removePostBuildFixedRec((IDataNode) child, status);
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return;
		}
		
		boolean isPostBuildChangeable = isPostBuildChangeable(dataNode) && PostBuildFixedAttribute.isValid(dataNode);
		if ( isPostBuildChangeable )
        {
        	PostBuildFixedAttribute.unSet(dataNode, PostBuildFixedAttribute.Value.auto, status);
        }
	}
	
	/**
	 * The three tests run in order and stop at the first true, so the config class is read only
	 * when the schema type and attribute tests both fail. A lookup that throws is logged and
	 * counts as not changeable.
	 */
	private boolean isPostBuildChangeable( IDataNode dataNode )
	{
		ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
		
		try
		{
			if ( IAutosarConstants.TYPE_MULTI_CONFIG.equals(schemaNode.getNodeType())
				|| schemaNode.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE)
				|| ImplConfigClassAttribute.getConfigClass(dataNode, ConfigClass.TYPE.MULTIPLICITY) == ConfigClass.PostBuild) 
			{
				return true;
			}
		}
		catch ( InvalidOperationException ex )
		{
			ErrorLog.INSTANCE.log(ex);
		}
		
		return false;
	}
	
	/**
	 * Each module gets its own status, and errors are logged and the status replaced after each
	 * root node, so a failure in one root does not stop collection under the next. Current MCC
	 * references are passed as ignored, so they add nothing to the set.
	 */
	private void initAllPreBuildReferencedNodes() 
	{
		m_allPreBuildReferencedNodes = new HashSet<IDataNode>();
		
		List<ModuleConfiguration> moduleConfigurations = m_project.getModuleConfigurations();
		List<ReferenceDataNode> ignoredReferences = MultiConfigContainerRegistry.getCurrentMCCRefs( m_project.getDataModel() );
		for ( ModuleConfiguration moduleConfiguration : moduleConfigurations )
		{
			OperationStatus status = OperationStatus.getOkStatus();
			IDataNode[] configNodes = moduleConfiguration.getConfigurationNodes(status);
			if ( configNodes == null ) 
			{
				if ( !status.isAbsolutelyOk() )
				{
					ErrorLog.INSTANCE.log(status);
					status = OperationStatus.getOkStatus();
				}
				continue;
			}
			for ( IDataNode node : configNodes )
			{
				collectAllPreBuildReferencedNodesRecursive(node, ignoredReferences, status);

				if ( !status.isOk() )
				{
					ErrorLog.INSTANCE.log(status);
					status = OperationStatus.getOkStatus();
				}
			}
		}
	}

	/**
	 * Checks the node itself before its children, and returns once the status is no longer ok,
	 * leaving the rest of that subtree uncollected.
	 */
	private void collectAllPreBuildReferencedNodesRecursive( INode from, List<ReferenceDataNode> ignoredRefs, OperationStatus status )
	{
		if ( from instanceof ReferenceDataNode && !ignoredRefs.contains(from) )
		{
			ReferenceDataNode ref = (ReferenceDataNode) from;
			addPreBuildReferencedNodes(ref);
		}
		
		try
		{
			List<INode> childs = from.getChilds(65536);
			for ( INode child : childs )
			{
				collectAllPreBuildReferencedNodesRecursive(child, ignoredRefs, status);
				if ( !status.isOk() ) return;
			}
		}
		catch ( InvalidOperationException ex )
		{
			status.addStatus(ex.getStatus());
			return;
		}
	}

	/**
	 * References whose earliest config class is PostBuild are skipped. For the others, the nearest
	 * post-build-changeable container of the target is recorded if one exists. A target that is
	 * not a data node, or a lookup that throws, adds nothing and is not logged.
	 */
	private void addPreBuildReferencedNodes( ReferenceDataNode ref )
	{
		try 
		{
			ConfigClass earliestConfigClass = ImplConfigClassAttribute.getEarliestConfigClass(ref);
			if ( earliestConfigClass != ConfigClass.PostBuild )
			{
				INode node = ref.getNode();
				if ( !(node instanceof IDataNode) ) return;
				IDataNode pbcContainer =  ImplConfigClassAttribute.getNextPostbuildChangeableContainer((IDataNode) node);
				if ( pbcContainer != null )
				{
					m_allPreBuildReferencedNodes.add( pbcContainer );
				}

			}
		}
		catch ( InvalidOperationException ex )
		{
		}
	}

	public ConfigurationProject getProject()
	{
		return m_project;
	}

	/**
	 * Equality and hash depend only on the project, so two listeners for the same project are
	 * equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_project == null) ? 0 : m_project.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		PostBuildChangeListener other = (PostBuildChangeListener) obj;
		if (m_project == null)
		{
			if (other.m_project != null) return false;
		}
		else if (!m_project.equals(other.m_project)) return false;
		return true;
	}
	
	private static final class ProjectRegistrationHelper implements IProjectChangeListener
	{
		/**
		 * Static list of the listeners created for all projects. Each registration event appends a
		 * new listener for its project.
		 */
		private static List<PostBuildChangeListener> s_registeredListeners = new ArrayList<PostBuildChangeListener>();
		
	    private static final int MASK_REGISTER = 514;
		private static final int MASK_UNREGISTER = 81984;
		
        public void noteProjectChange(ProjectChangeEvent e) 
        {
        	TresosProject project = e.getProject();
        	if ( !(project instanceof ConfigurationProject) ) return;
        	
        	ConfigurationProject configPrj = (ConfigurationProject) project;
        	
        	DataModel dataModel = project.getDataModel();
        	
        	if ( ( e.getType() & MASK_REGISTER ) != 0 )
        	{
        		PostBuildChangeListener listener = new PostBuildChangeListener(configPrj);
        		s_registeredListeners.add(listener);

        		ConfigTime.registerChangeListener(dataModel, listener);
        	}
        	else
        	{
        		// Iterates over a copy because matching listeners are removed from the static list
        		// inside the loop. Every listener whose project is this same instance is removed
        		// and unregistered.
        		List< PostBuildChangeListener > listenersCopy = new ArrayList<PostBuildChangeListener>(s_registeredListeners);
        		for ( PostBuildChangeListener listener : listenersCopy )
        		{
        			if ( listener.getProject() == configPrj )
        			{
        				s_registeredListeners.remove(listener);

                		ConfigTime.unregisterChangeListener(dataModel, listener);
        			}
        		}
        	}
        }
        
        public boolean isSyncWriter()
        {
        	return false;
        }
        
        public int getPriority()
        {
        	return 0;
        }
        
		@Override
		public int getMask() 
		{
			return MASK_REGISTER | MASK_UNREGISTER;
		}	
	}
}
