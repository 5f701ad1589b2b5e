package app.core;

import java.util.ArrayList;

class PolygonCircleContact extends Contact implements ContactFactory
{
	/**
	 * True when assertions are off, so the shape checks below run only with assertions enabled.
	 */
	static final boolean assertionsDisabled = !(PolygonCircleContact.class.desiredAssertionStatus());
	Manifold manifold;


	/**
	 * Fixture A must be the polygon and B the circle, because solve casts them in that order.
	 */
	private PolygonCircleContact(Fixture fixture, Fixture fixture1)
	{
		super(fixture, fixture1);
		if(!(assertionsDisabled) && fixtureA.shapeType != ShapeType.POLYGON_SHAPE)
			throw new AssertionError();
		if(!(assertionsDisabled) && fixtureB.shapeType != ShapeType.CIRCLE_SHAPE)
		{
			throw new AssertionError();
		} else
		{
			manifold = new Manifold();
			pointCount = 0;
			manifold.points[0].normalImpulse = 0.0F;
			manifold.points[0].tangentImpulse = 0.0F;
			return;
		}
	}

	public PolygonCircleContact()
	{
		manifold = new Manifold();
		pointCount = 0;
	}
	
	@Override
	public Contact copy()
	{
		// Goes through the checking constructor, so the copy needs the same polygon/circle order.
		// It gets its own Manifold and does not share the manifold.
		PolygonCircleContact polygoncircleContact = new PolygonCircleContact(fixtureA, fixtureB);
		polygoncircleContact.manifold = new Manifold(manifold);
		polygoncircleContact.pointCount = pointCount;
		polygoncircleContact.touching = touching;
		polygoncircleContact.enabled = enabled;
		polygoncircleContact.toiFlag = toiFlag;
		polygoncircleContact.filtering = filtering;
		polygoncircleContact.sensing = sensing;
		polygoncircleContact.friction = friction;
		polygoncircleContact.restitution = restitution;
		polygoncircleContact.tangentSpeed = tangentSpeed;
		return polygoncircleContact;
	}

	public Contact create(Fixture fixture, Fixture fixture1)
	{
		return new PolygonCircleContact(fixture, fixture1);
	}

	public ArrayList getManifolds()
	{
		ArrayList arraylist = new ArrayList(1);
		if(manifold != null)
			arraylist.add(manifold);
		return arraylist;
	}

	@Override
	public void solve(ContactListener listener)
	{
		Body body = fixtureA.body;
		Body body1 = fixtureB.body;
		// Takes a snapshot before collide overwrites the manifold, so old points can pass their
		// impulses to new ones. Each point is copied so later writes leave the snapshot
		// intact.
		Manifold oldManifold = new Manifold(manifold);
		for(int i = 0; i < manifold.pointCount; i++)
		{
			oldManifold.points[i] = new ManifoldPoint(manifold.points[i]);
			oldManifold.points[i].normalImpulse = manifold.points[i].normalImpulse;
			oldManifold.points[i].tangentImpulse = manifold.points[i].tangentImpulse;
			oldManifold.points[i].separation = manifold.points[i].separation;
			oldManifold.points[i].id.anchor.set(manifold.points[i].id.anchor);
		}

		oldManifold.pointCount = manifold.pointCount;
		Transform transform = new Transform();
		transform.set(body.transform);
		CircleShape circleshape = (CircleShape)fixtureB;
		Transform transform1 = new Transform();
		transform1.set(body1.transform);
		PolygonShape polygonshape = (PolygonShape)fixtureA;
		PolygonCircleSolver.collide(manifold, polygonshape, transform, circleshape, transform1);
		// Marks old points already matched, so each old point feeds at most one new point. Because
		// the array has size 2, pointCount must stay at most 2.
		boolean[] oldMatched = new boolean[2];
		ContactInfo contactinfo = new ContactInfo();
		contactinfo.fixtureA = fixtureA;
		contactinfo.fixtureB = fixtureB;
		contactinfo.friction = friction;
		contactinfo.restitution = restitution;
		if(manifold.pointCount > 0)
		{
			int j = 0;
			while(j < manifold.pointCount) 
			{
				ManifoldPoint point = manifold.points[j];
				// A new point starts at zero and takes the impulses of the first unmatched
				// old point whose id matches.
				float f = 0.0F;
				point.tangentImpulse = f;
				point.normalImpulse = f;
				boolean matched = false;
				ContactId id = new ContactId(point.id);
				int i1 = 0;
				do
				{
					if(i1 >= oldManifold.pointCount)
						break;
					if(!oldMatched[i1])
					{
						ManifoldPoint oldPoint = oldManifold.points[i1];
						if(oldPoint.id.matches(id))
						{
							oldMatched[i1] = true;
							point.normalImpulse = oldPoint.normalImpulse;
							point.tangentImpulse = oldPoint.tangentImpulse;
							matched = true;
							if(listener != null)
							{
								contactinfo.worldPoint = Transform.mul(body.transform, point.localPointA);
								Vec2 pointA = body.toWorldPoint(point.localPointA);
								Vec2 pointB = body1.toWorldPoint(point.localPointB);
								contactinfo.offset = new Vec2(pointB.x - pointA.x, pointB.y - pointA.y);
								contactinfo.normal = new Vec2(manifold.normal.x, manifold.normal.y);
								contactinfo.separation = point.separation;
								contactinfo.id = new ContactId(id);
							}
							break;
						}
					}
					i1++;
				} while(true);
				// A new point with no match still fills contactinfo when a listener is given.
				if(!matched && listener != null)
				{
					contactinfo.worldPoint = Transform.mul(body.transform, point.localPointA);
					Vec2 pointA = body.toWorldPoint(point.localPointA);
					Vec2 pointB = body1.toWorldPoint(point.localPointB);
					contactinfo.offset = new Vec2(pointB.x - pointA.x, pointB.y - pointA.y);
					contactinfo.normal = new Vec2(manifold.normal.x, manifold.normal.y);
					contactinfo.separation = point.separation;
					contactinfo.id = new ContactId(id);
				}
				j++;
			}


			// pointCount only records whether any point exists (1 or 0), not how many exist.
			pointCount = 1;
		} else
		{
			pointCount = 0;
		}
		if(listener == null)
			return;
		// Old points that stayed unmatched have ended. Their data comes from the snapshot,
		// including its normal.
		for(int j1 = 0; j1 < oldManifold.pointCount; j1++)
		{
			if(oldMatched[j1])
				continue;
			ManifoldPoint oldPoint = oldManifold.points[j1];
			contactinfo.worldPoint = Transform.mul(body.transform, oldPoint.localPointA);
			Vec2 pointA = body.toWorldPoint(oldPoint.localPointA);
			Vec2 pointB = body1.toWorldPoint(oldPoint.localPointB);
			contactinfo.offset = new Vec2(pointB.x - pointA.x, pointB.y - pointA.y);
			contactinfo.normal = new Vec2(oldManifold.normal.x, oldManifold.normal.y);
			contactinfo.separation = oldPoint.separation;
			contactinfo.id = new ContactId(oldPoint.id);
		}

	}
}
