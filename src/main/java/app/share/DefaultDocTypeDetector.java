/*
 * The concrete DocTypeDetector that getInstance creates; all behavior is inherited.
 */
package app.share;

public class DefaultDocTypeDetector extends DocTypeDetector
{
}
