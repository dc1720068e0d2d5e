/*
 * Ordered stack of navigation entries: index 0 is the root or account level, index 1 the folder
 * level, and the last entry is the current screen. push, pop and replaceEntry notify weakly held
 * listeners, while popEntries and clear change entries silently. Paths are built by walking
 * entries from the bottom and joining LocationEntry names with the path type's separator, so every
 * path reflects the stack's current contents.
 */
package com.fenbeza.android.activities.navigation;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationStack
{
  private final List<NavigationEntry> entries;
  private final VirtualPathHelper.PathType pathType;
  private final Set<NavigationListener> listeners;

  public NavigationStack(VirtualPathHelper.PathType pathType)
  {
    this.pathType = pathType;
    entries = new CopyOnWriteArrayList<>();
    // Listeners are held weakly: one with no other strong reference can be collected and then
    // drops out of notification.
    listeners = Collections.newSetFromMap(new WeakHashMap<>());
  }

  private void notifyListeners()
  {
    for (NavigationListener listener : listeners)
    {
      listener.onStackChanged(this);
    }
  }

  public NavigationEntry getEntry(int index)
  {
    return entries.get(index);
  }

  public List<NavigationEntry> getEntries()
  {
    return entries;
  }

  public AccountEntry getAccountEntry()
  {
    if (entries.size() > 0)
    {
      final NavigationEntry accountEntry = entries.get(0);
      if (accountEntry instanceof AccountEntry)
      {
        return (AccountEntry)accountEntry;
      }
      else
      {
        return null;
      }
    }

    return null;
  }

  public FolderEntry getFolderEntry()
  {
    if ((entries.size() > 1))
    {
      final NavigationEntry folderEntry = entries.get(1);
      if (folderEntry instanceof FolderEntry)
      {
        return (FolderEntry)folderEntry;
      }
      else
      {
        return null;
      }
    }

    return null;
  }

  public RootEntry getRootEntry()
  {
    if ((entries.size() > 0))
    {
      final NavigationEntry entry = entries.get(0);
      if (entry instanceof RootEntry)
      {
        return (RootEntry)entry;
      }
      else
      {
        return null;
      }
    }

    return null;
  }

  public NavigationEntry getTopEntry()
  {
    if ((entries.size() > 0))
    {
      return entries.get(entries.size() - 1);
    }
    else
    {
      return null;
    }
  }

  public VirtualPathHelper.PathType getPathType()
  {
    return pathType;
  }

  public int getSize()
  {
    return entries.size();
  }

  public NavigationEntry pop()
  {
    NavigationEntry result = null;

    if ((entries.size() > 0))
    {
      result = entries.remove(entries.size() - 1);
      notifyListeners();
    }

    return result;
  }

  /**
   * The bare separator maps to the folder entry at index 1. Otherwise the first entry whose parent
   * path equals path is found and the entry just below it is returned; a null path or no match
   * gives the top entry. For example, with separator / and stack [root, folder Docs, a], "Docs/"
   * first matches Docs itself, because a folder's parent path includes its own name, so root is
   * returned.
   */
  public NavigationEntry findEntryByPath(String path)
  {
    if (path != null)
    {
      if (path.equals(VirtualPathHelper.getSeparator(pathType)))
      {
        return getFolderEntry();
      }

      int size = entries.size();
      for (int i = 0; i < size; i++)
      {
        final String entryPath = getParentPath(entries.get(i));
        if (entryPath != null && entryPath.equals(path))
        {
          return entries.get(i - 1);
        }
      }
    }

    return getTopEntry();
  }

  /**
   * Removes itemsCount entries from the top without notifying listeners. A zero or negative count,
   * or an empty stack, does nothing.
   */
  public void popEntries(int itemsCount)
  {
    if (itemsCount > 0)
    {
      if ((entries.size() > 0))
      {
        while (itemsCount > 0)
        {
          entries.remove(entries.size() - 1);
          itemsCount--;
        }
      }
    }
  }

  /**
   * For a LocationEntry with a parent path, concatenates endpoint id, separator, access point id,
   * parent path, then the name and a separator when the name is non-empty. For example, with
   * separator /, endpoint 3, access point 7, parent Docs/ and name a give 3/7Docs/a/. A RootEntry
   * or AccountEntry with no parent path yields null; any other case yields an empty string.
   */
  public synchronized String getFullPath(NavigationEntry entry)
  {
    String realPath = "";

    final String parentPath = getParentPath(entry);
    if ((parentPath != null) && (entry instanceof LocationEntry))
    {
      final LocationEntry ae = (LocationEntry)entry;
      realPath += ae.getEndpointId();
      realPath += VirtualPathHelper.getSeparator(pathType);
      realPath += ae.getAccessPointId();
      realPath += parentPath;
      if (ae.getName().length() > 0)
      {
        realPath += ae.getName();
        realPath += VirtualPathHelper.getSeparator(pathType);
      }
    }
    else if (parentPath == null && (entry instanceof RootEntry || entry instanceof AccountEntry))
    {
      realPath = parentPath;
    }

    return realPath;
  }

  private void appendEntry(NavigationEntry child)
  {
    Preconditions.requireNonNull(child);
    entries.add(child);
  }

  /**
   * A RemoteFolderEntry answers with its own virtual path. Otherwise LocationEntry names are
   * joined from the bottom, each followed by the separator, stopping before a non-folder target or
   * after a folder target; the result is null when no LocationEntry is reached. For example, with
   * separator / and stack [root, folder Docs, a, b], this gives Docs/ for a, Docs/a/ for b, and
   * Docs/ for Docs.
   */
  public synchronized String getParentPath(NavigationEntry targetEntry)
  {
    if (targetEntry instanceof RemoteFolderEntry)
    {
      return ((RemoteFolderEntry)targetEntry).getVirtualPath();
    }
    else
    {
      StringBuilder builder = null;
      boolean isFound = false;

      // once the first location entry is found, the last entry of the stack is no longer visited
      for (int i = 0; i < (isFound ? entries.size() - 1 : entries.size()); i++)
      {
        NavigationEntry entry = entries.get(i);
        if (entry == targetEntry && !(entry instanceof FolderEntry))
        {
          break; // ignore virtual containing path of the item itself
        }
        if (entry instanceof LocationEntry)
        {
          if (!isFound)
          {
            builder = new StringBuilder();
            isFound = true;
          }

          builder.append(((LocationEntry)entry).getName());
          builder.append(VirtualPathHelper.getSeparator(pathType));
        }
        if (entry == targetEntry && entry instanceof FolderEntry)
        {
          break; // stop iteration for good
        }
      }

      return builder != null ? builder.toString() : null;
    }
  }

  /**
   * Location entries get their parent path plus their own name, so Docs/ and a give Docs/a. Other
   * entries get just the parent path.
   */
  public synchronized String getItemPath(NavigationEntry entry)
  {
    final String parentPath = getParentPath(entry);
    if (entry instanceof LocationEntry)
    {
      return parentPath + ((LocationEntry)entry).getName();
    }
    else
    {
      return parentPath;
    }
  }

  public void push(NavigationEntry navigationEntry)
  {
    appendEntry(navigationEntry);
    notifyListeners();
  }

  /**
   * Trims the stack so only indexes 0 to position remain, or only index 0 when position is -1,
   * then pushes, notifying listeners once. For example, size 5 and position 2 remove two entries
   * and the new one lands at index 3.
   */
  public void replaceEntry(int position, NavigationEntry navigationEntry)
  {
    int count;
    if (position == -1)
      count = entries.size() - 1;
    else
      count = entries.size() - position - 1;
    if (count > 0)
    {
      if ((entries.size() > 0))
      {
        while (count > 0)
        {
          entries.remove(entries.size() - 1);
          count--;
        }
      }
    }

    push(navigationEntry);
  }

  public void clear()
  {
    entries.clear();
  }

  public interface NavigationListener {

    void onStackChanged(NavigationStack stack);
  }

  public void addListener(NavigationListener listener)
  {
    if (listener != null)
    {
      listeners.add(listener);
    }
  }
}
