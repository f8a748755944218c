package com.pelbelor.courseware;

import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements
		View.OnFocusChangeListener {
	/**
	 * 外挂框的引用对象
	 */
	public SlideHoldOutSideEntity holdOutSideEntity;

	/**
	 * 点击事件
	 */
	private class SlideTouchListener implements View.OnTouchListener {
		private int[] cLocation = new int[2];
		private float btStartMoveX;
		private float btStartMoveY;
		private WaitBlockEntity touchViewTag;
		private WaitBlockEntity touchViewParentTag;
		private boolean isMoved;// 是否移动过了

		private CollisionSlideEdgeEntity edgeEntity;// 碰撞边界数据
		private List<CollisionRecordEntity> recordEntities;// 碰撞目标图形数据
		private List<ShapeRotateEntity> rotateEntities;// 旋转影响的图形数据
		private Region biggestRegion;// 最大的Region
		private Region movingRegion;// 记录移动位置的路径的region

		private PointF startPoint;// 移动时的起始点
		private PointF currentPoint;// 移动时的当前点
		private PointF pivotPoint;// 旋转轴

		private ViewGroup viewParent;

		private float oriRotation = 0;// 再次点击的旋转角度
		private float oldRotation = 0;// 开始移动时的旋转角度
		private float downRotation = 0;// 按下时的旋转角度

		// 只记录要联动改变位置的view
		private List<AttachViewCollisionEntity> allAttachLinkViews;

		/**
		 * 按下时的碰撞检测准备
		 *
		 * @param event
		 * @param view
		 * @param xTranslate 应该是相对于当前触摸view的
		 * @param yTranslate 应该是相对于当前触摸view的
		 */
		private void handleDownWhenRotation(MotionEvent event, WaitBlockEntity entity, View view, float xTranslate, float yTranslate) {
			movingRegion = new Region();

			rotateEntities = getRotateEntities(entity.TargetId);
			edgeEntity = new CollisionSlideEdgeEntity();
			edgeEntity.dragId = entity.TargetId;
			edgeEntity.dragName = entity.TargetName;
			recordEntities = getCollisionTargetShapes(entity.TargetId);

			// 获取旋转开始前的角度
			if (view instanceof PPTLineView) {
				PPTLineView lView = (PPTLineView) view;
				oldRotation = (float) entity.Rotation + lView.initRotateAngle;
			} else {
				oldRotation = (float) entity.Rotation;
			}

			// PlayRotateX 0 puts the pivot at the centre; PlayRotateX 0.5 gives xRatio 1.5, so for
			// width 200 at scale 1, xTemp is 150, three quarters across.
			float xRatio = (float) (1 + entity.PlayRotateX);
			float yRatio = 1;
			// Y is mirrored: PlayRotateY 0.5 gives yRatio 0.5 (pivot a quarter down), and -0.5
			// gives 1.5 (three quarters down).
			if (entity.PlayRotateY > 0)
				yRatio = (float) (1 - entity.PlayRotateY);
			else if (entity.PlayRotateY < 0)
				yRatio = (float) (Math.abs(entity.PlayRotateY) + 1);

			// 获取中心点
			float xTemp = xRatio * view.getMeasuredWidth() * view.getScaleX() / 2f;
			float yTemp = yRatio * view.getMeasuredHeight() * view.getScaleY() / 2f;
			float x = view.getX() + xTranslate + cLocation[0]
					+ view.getMeasuredWidth() / 2f;
			float y = view.getY() + yTranslate + cLocation[1]
					+ view.getMeasuredHeight() / 2f;
			PointF centerPoint = new PointF(x, y);

			// 获取实际旋转位置
			float pX = xTranslate + view.getX() + cLocation[0]
					+ xTemp + (view.getMeasuredWidth() - view.getMeasuredWidth() * view.getScaleX()) / 2f;
			float pY = yTranslate + view.getY() + cLocation[1]
					+ yTemp + (view.getMeasuredHeight() - view.getMeasuredHeight() * view.getScaleY()) / 2f;
			PointF pivotPoint = new PointF(pX, pY);

			oriRotation = view.getRotation();
			downRotation = view.getRotation();
			// The pivot is found on the unrotated shape, then turned about the centre by the
			// current rotation so it follows a shape that was already rotated.
			this.pivotPoint = PPTUtils.rotatePoint(pivotPoint, centerPoint,
					oriRotation, 1);
			startPoint = new PointF(event.getRawX(), event.getRawY());
			currentPoint = new PointF();

			allAttachLinkViews = new ArrayList<AttachViewCollisionEntity>();
			AttachViewCollisionEntity.getAttachViews(entity, allAttachLinkViews, CoursewareSlideView.this, entity.TargetId);

		}

		private void handleMovingWhenRotation(MotionEvent event, View touchView, float xTranslate, float yTranslate) {
			// 当前点坐标
			float downX = event.getRawX();
			float downY = event.getRawY();
			currentPoint.set(downX, downY);
			// 获取中心点
			float x = touchView.getX() + xTranslate + cLocation[0] + touchView.getMeasuredWidth() / 2f;
			float y = touchView.getY() + yTranslate + cLocation[1] + touchView.getMeasuredHeight() / 2f;

			PointF point = new PointF(x, y);
			float angle = PPTUtils.getRotateAngle(pivotPoint, startPoint, currentPoint);

			// 通过旋转角度获取旋转点
			PointF newPoint = PPTUtils.rotatePoint(point, pivotPoint, angle, 1);
			// The view turns about its own pivot, so its centre is first translated to where
			// turning about pivotPoint would put it; skipping this spins the shape in place.
			if (angle > 0 || angle < 0) {
				// 处理旋转和移动
				touchView.setTranslationX(touchView.getTranslationX() + (newPoint.x - point.x));
				touchView.setTranslationY(touchView.getTranslationY() + (newPoint.y - point.y));
			}
			oriRotation += angle;
			touchView.setRotation(oriRotation);

			// 与旋转有关联 的移动旋转标准
			AttachViewCollisionEntity.attachViewsRotateAndCheckCollision(allAttachLinkViews, angle, cLocation, pivotPoint);

			// The start point moves with each event, so each angle is the turn since the previous
			// move, and the turns add up in oriRotation.
			startPoint.set(downX, downY);

			// 处理数据和碰撞检测
			if (angle > 0 || angle < 0) {
				// This passes the total turn measured from the entity's stored Rotation, plus a
				// line's initial angle, not the turn of this event.
				startRotatingMaybeTrigger(oriRotation - oldRotation,
						rotateEntities);
				collisionCheckWhenMovingNoMatterMoveOrRotation(touchView, xTranslate, yTranslate);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Returning false here leaves the gesture unconsumed, so no MOVE or UP reaches
					// this listener for it.
					if (!isNotGiveTouchEventToSlide(v)) {
						return false;
					}

					startTouchEvent(v, "按下");

					biggestRegion = new Region();
					// A clip region of ±10000 that is meant to cover any on-screen path.
					biggestRegion.set(-10000, -10000, 10000, 10000);
					touchViewTag = (WaitBlockEntity) v.getTag();
					// Screen offset of this slide, added to view positions so they match
					// getRawX/getRawY.
					getLocationOnScreen(cLocation);
					viewParent = (ViewGroup) v.getParent();

					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {
						// Priority is group movable, then group rotatable, then child movable,
						// then child rotatable. MOVE and UP use the same order and read the fields
						// set by whichever handler ran here.
						if (viewParent instanceof PPTGroupView) {
							touchViewParentTag = (WaitBlockEntity) viewParent.getTag();
							if (!touchViewParentTag.IsPlayLock) {
								// 处理绕动的数据准备
								handleDownWhenMove(event, touchViewParentTag);
							} else if (touchViewParentTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewParentTag, viewParent, 0, 0);
							} else if (!touchViewTag.IsPlayLock) {
								handleDownWhenMove(event, touchViewTag);
								// 父容器不允许拦截
								getParent().requestDisallowInterceptTouchEvent(true);
							} else if (touchViewTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewTag, v, viewParent.getX(), viewParent.getY());
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								// 处理绕动的数据准备
								handleDownWhenMove(event, touchViewTag);
							} else if (touchViewTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewTag, v, 0, 0);
							}
						}

					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {

						if (viewParent instanceof PPTGroupView) {
							if (!touchViewParentTag.IsPlayLock) {
								handleMovingWhenMove(event, viewParent, 0, 0);
							} else if (touchViewParentTag.IsPlayRotate) {
								handleMovingWhenRotation(event, viewParent, 0, 0);
							} else if (!touchViewTag.IsPlayLock) {
								handleMovingWhenMove(event, v, viewParent.getX(), viewParent.getY());
							} else if (touchViewTag.IsPlayRotate) {
								handleMovingWhenRotation(event, v, viewParent.getX(), viewParent.getY());
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								handleMovingWhenMove(event, v, 0, 0);
							} else if (touchViewTag.IsPlayRotate) {
								handleMovingWhenRotation(event, v, 0, 0);
							}
						}

					}
					break;

				case MotionEvent.ACTION_UP:
					// 重置图形群组容器
					AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews, CoursewareSlideView.this);

					startTouchEvent(v, "抬起");
					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {

						// An evaluation shape fires the evaluate button on every release, drags
						// included.
						if (touchViewTag.IsEvaluate == true) {
							holdOutSideEntity.bt_evaluate.performClick();
						}

						if (viewParent instanceof PPTGroupView) {
							if (!touchViewParentTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								// Counts as a tap when the release lies within touch slop of
								// btStartMoveX/btStartMoveY. A 3 by 4 offset is a distance of 5.
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewParentTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (viewParent.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (!touchViewTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// Returns without releasing interception or checking collisions
								// when v no longer sits in a group.
								if (!(v.getParent() instanceof PPTGroupView)) {
									return true;
								}
								getParent().requestDisallowInterceptTouchEvent(false);
								// 移动后，处理分组图形的状态
								if (isMoved) {
									resetShapeGroupAfterDragShape(viewParent, v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (v.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else {
								startTouchEvent(v, "点击");
								inputRequestFocus(v);
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (v.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else {
								startTouchEvent(v, "点击");
								inputRequestFocus(v);
							}
						}
					} else {
						// A touch on the slide itself, or on a view with no tag, only reports a
						// click.
						startTouchEvent(v, "点击");
					}
					break;
			}
			return true;
		}
	}

}
