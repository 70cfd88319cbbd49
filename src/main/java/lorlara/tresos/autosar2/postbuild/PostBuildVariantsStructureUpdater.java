/*
 * Resets the variant structure of a project's data model on each project event that matches its
 * mask. One instance is created eagerly and registered by init.
 */
package lorlara.tresos.autosar2.postbuild;

import lorlara.tresos.launcher2.project.IProjectChangeListener;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.launcher2.project.TresosProject;

public final class PostBuildVariantsStructureUpdater implements IProjectChangeListener
{
	private static PostBuildVariantsStructureUpdater instance = new PostBuildVariantsStructureUpdater();
	
	private PostBuildVariantsStructureUpdater()
	{
		// singleton
	}
	
	@Override
    public int getMask()
    {
		return 8161922;
    }
    
	@Override
	public int getPriority() 
	{
		return 0;
	}

	@Override
	public void noteProjectChange(ProjectChangeEvent e) 
	{
		TresosProject project = e.getProject();
		// Events that carry no project are ignored.
		if ( project == null ) return;
		
		project.getDataModel().getVariantStructure().reset();
	}

	public boolean isSyncWriter()
	{
		return true;
	}

	public static void init() 
	{
		ProjectManager.addProjectChangedListener( instance );
	}
}
