/*
 * Keeps the current multi-config containers at the front of their lists. init registers a project
 * listener that attaches one shared node listener to each project's data-model event manager and
 * detaches it again later. When a type-2 node event hits the current collector reference or a
 * current container reference, the listener locks the model. It then moves the collector container
 * and every current container to index 0 of its parent list.
 */
package lorlara.tresos.autosar2.postbuild;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.DataModelEventManager;
import lorlara.tresos.datamodel2.data.MultiConfigContainerRegistry;
import lorlara.tresos.datamodel2.data.events.INodeEvent;
import lorlara.tresos.datamodel2.data.events.INodeEventListener;
import lorlara.tresos.datamodel2.data.events.NodeChangeSet;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.launcher2.project.IProjectChangeListener;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;

public class CurrentMultiConfigContainerChangeListener implements INodeEventListener 
{

	/**
	 * Registers the helper that attaches INSTANCE to each project's event manager; no node events
	 * are handled before this runs.
	 */
	public static void init()
	{
		ProjectManager.addProjectChangedListener( new ProjectRegistrationHelper() );
	}
	
	private static final CurrentMultiConfigContainerChangeListener INSTANCE = new CurrentMultiConfigContainerChangeListener();

	private CurrentMultiConfigContainerChangeListener()
	{
	}
		
	@Override
	public int getEventMask() 
	{
		// Subscribes to events of type 2 only, the same type that nodeChange pulls from the change
		// set.
		return 2;
	}
	
	@Override
	public void nodeChange(NodeChangeSet changeSet) 
	{
		List<INodeEvent> valueChangeEvents = changeSet.getNodeEvents( 2 );
		for ( INodeEvent event : valueChangeEvents )
		{
			handleValueChangeEvent(event);
		}
	}

	private void handleValueChangeEvent( INodeEvent event )
	{
		if ( !shallHandleEvent(event) )	return;

		DataModel model = event.getDataModel();
				
		moveAllCurrentMCCsToIndexNull(event, model);
	}

	/**
	 * Accepts an event only when the model has multi-config containers configured and the changed
	 * node is the current collector reference or one of the current references. Events on any
	 * other node are ignored.
	 */
	private boolean shallHandleEvent( INodeEvent event )
	{
		DataModel model = event.getDataModel();

		if ( !MultiConfigContainerRegistry.isConfigured(model) )
		{
			return false;
		}
		
		INode node = event.getNode();

		ReferenceDataNode currentCollectorMCCRef = MultiConfigContainerRegistry.getCurrentCollectorMCCRef(model);
		if ( node.equals(currentCollectorMCCRef) )
		{				                	
			return true; // event
		}
       	
       	List<ReferenceDataNode> currentMCCRefs = MultiConfigContainerRegistry.getCurrentMCCRefs(model);
       	if ( currentMCCRefs.contains(node) )
        {
        	return true; // event
        }
       	
       	return false;
	}

	/**
	 * Holds the model lock for the whole reorder and releases it in finally, also when
	 * moveToIndexNull throws. With no current collector container, it returns before touching the
	 * other current containers.
	 */
	private void moveAllCurrentMCCsToIndexNull( INodeEvent event, DataModel model )
	{
		model.lock(true);
		try
		{
			ContainerDataNode currentCollectorMCC = MultiConfigContainerRegistry.getCurrentCollectorMCC(model);
			if ( currentCollectorMCC == null ) return;
			moveToIndexNull(currentCollectorMCC);

			List<ContainerDataNode> currentMCCs = MultiConfigContainerRegistry.getCurrentMCCs(model);
			for ( ContainerDataNode mcc : currentMCCs )
			{
				moveToIndexNull(mcc);
			}
		}
		finally
		{
			model.unlock();
		}
	}

	/**
	 * Example: a container at index 2 of its list is removed and reinserted at 0, which shifts the
	 * former entries 0 and 1 to 1 and 2. A container already at 0 is left alone, and a parent that
	 * is not a list throws out through the caller's lock release.
	 */
	private void moveToIndexNull(ContainerDataNode mcc)
	{
		INode list = mcc.getParent();
		if ( !(list instanceof ListDataNode) ) throw new IllegalStateException("Referenced MCC is not contained in list!");
		if ( list.getChildIndex(mcc) == 0 ) return;
		
		OperationStatus status = OperationStatus.getOkStatus();
		list.removeChild(mcc, 1024, status);
		if ( !status.isOk() ) { ErrorLog.INSTANCE.log(status); return; }
		
		list.insertChildAt(0, mcc, 1024, status);
		if ( !status.isOk() ) { ErrorLog.INSTANCE.log(status); return; }
	}
	
	private static class ProjectRegistrationHelper implements IProjectChangeListener
	{
		private static final int REGISTRATION_EVENTS = 514;
	    private static final int DEREGISTRATION_EVENTS = 83008;
	    
	    public ProjectRegistrationHelper()
	    {
	    }
	    
        public int getMask() 
        {
        	return REGISTRATION_EVENTS | DEREGISTRATION_EVENTS;
        }

        public int getPriority()
        {
        	return 0;
        }

        @Override
        public boolean isSyncWriter()
        {
        	return false;
        }
        
        /**
         * Events with any registration bit attach INSTANCE to that project's event manager; every
         * other delivered event detaches it. One instance serves all projects because it keeps no
         * state of its own and reads the model from each event.
         */
        public void noteProjectChange( ProjectChangeEvent e ) 
        {
        	DataModelEventManager eventManager = e.getProject().getDataModel().getEventManager();
        	if ( ( e.getType() & REGISTRATION_EVENTS ) != 0 )
        	{
        		eventManager.registerSynchronNodeChangeListener(INSTANCE);
        	}
        	else
        	{
        		eventManager.unregisterSynchronNodeChangeListener(INSTANCE);
        	}
        }	
	}
}
